/*
 * Wraps android.util.Log at four levels; each method passes the message through String.valueOf, so
 * a null message is logged as the text "null". Debug output depends on a static flag.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

/**
 * The app's log: debug messages only while CmsCloudApplication.DEBUG_LOG is on; info, warnings
 * and errors always.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        // The flag is read on every call, so changing it at run time affects later messages only.
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
