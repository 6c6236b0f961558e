package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Hears one answer on the main thread and hands a failure over whole, for the caller's error handling.
 */
public abstract class ErrorInfoSubscriber<T> extends Subscriber<T> {

    /** The context is the caller's screen; delivery needs nothing from it. */
    public ErrorInfoSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
