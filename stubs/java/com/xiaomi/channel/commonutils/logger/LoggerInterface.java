/*
 * Stands in for Xiaomi MiPush's {@code com.xiaomi.channel.commonutils.logger.LoggerInterface}
 * (MiPush is not served on Maven Central): the app's hook for the SDK's log lines.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
