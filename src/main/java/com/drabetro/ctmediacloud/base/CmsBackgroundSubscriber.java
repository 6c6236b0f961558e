package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber for requests the screen makes without showing a wait.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
