package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * Hears one upload on the main thread: its progress, then the server's file bean or the failure.
 */
public abstract class UploadSubscriber extends Subscriber<Object> {

    public abstract void onSuccess(Object o);

    public abstract void onLoading(long current, long total);

    public abstract void onFailure(Throwable e);

    @Override
    public void onNext(Object o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
