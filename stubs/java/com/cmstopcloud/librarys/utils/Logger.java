// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.util.Log;

/** Info lines to the log. */
public class Logger {

    private static final String TAG = "Logger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
