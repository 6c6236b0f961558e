package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

/**
 * The app's log, written only while CmsCloudApplication.DEBUG_LOG is on.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(tag, message);
        }
    }
}
