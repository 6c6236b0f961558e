/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.mode.SubscribeResult} (the OPPO SDK is not
 * served on Maven Central): one alias, account or tag a call acted on.
 */
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SubscribeResult{content=" + content + "}";
    }
}
