package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * The handle of one request: cancelling it unsubscribes, so its subscriber hears nothing more.
 */
public class OpenCmsClient {

    private final Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancelRequests() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
