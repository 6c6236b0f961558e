package com.zt.player;

import android.util.Log;

/**
 * Logging of the player module.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
