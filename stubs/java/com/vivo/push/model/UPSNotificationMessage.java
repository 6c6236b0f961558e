/*
 * Stands in for VIVO push's {@code com.vivo.push.model.UPSNotificationMessage} (the VIVO SDK is not
 * served on Maven Central): a notification message; {@link #getContent()} is its payload.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
