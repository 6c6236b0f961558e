package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hears one answer of the CMS API on the main thread: the bean, or the server's error message.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    /** The context is the caller's screen; delivery needs nothing from it. */
    public CmsSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(messageOf(e));
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The message of an error answer ({"state":false,"message":...} with an HTTP error status),
     * else the throwable's own.
     */
    public static String messageOf(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).response() != null
                && ((HttpException) e).response().errorBody() != null) {
            try {
                JSONObject answer = JSON.parseObject(((HttpException) e).response().errorBody().string());
                if (answer != null && answer.getString("message") != null) {
                    return answer.getString("message");
                }
            } catch (Exception ignored) {
                // not a JSON answer: the status line below says what went wrong
            }
        }
        return e.getMessage();
    }
}
