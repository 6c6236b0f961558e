/*
 * Stands in for Xiaomi MiPush's {@code com.xiaomi.mipush.sdk.Logger} (MiPush is not served on Maven
 * Central): keeps the app's logger; the stand-in writes its log lines through it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
