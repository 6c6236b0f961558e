package com.drabetro.ctmediacloud.base;

import android.content.Context;

import java.util.List;

import rx.Subscriber;

/**
 * Hears an answer that is a list of beans, on the main thread.
 */
public abstract class CmsListSubscriber<T> extends Subscriber<List<T>> {

    /** The context is the caller's screen; delivery needs nothing from it. */
    public CmsListSubscriber(Context context) {
    }

    public abstract void onSuccess(List<T> list);

    public abstract void onFailure(String message);

    @Override
    public void onNext(List<T> list) {
        onSuccess(list);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(CmsSubscriber.messageOf(e));
    }

    @Override
    public void onCompleted() {
    }
}
