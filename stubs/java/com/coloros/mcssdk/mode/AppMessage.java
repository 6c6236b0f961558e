/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.mode.AppMessage} (the OPPO SDK is not served
 * on Maven Central): an app message; {@link #getContent()} is its payload.
 */
package com.coloros.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
