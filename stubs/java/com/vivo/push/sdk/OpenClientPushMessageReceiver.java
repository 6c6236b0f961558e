/*
 * Stands in for VIVO push's {@code com.vivo.push.sdk.OpenClientPushMessageReceiver} (the VIVO SDK
 * is not served on Maven Central). The callbacks the app overrides; the SDK's broadcast
 * ({@code com.vivo.pushclient.action.RECEIVE} to the app's receiver) is dispatched to them. The
 * test-facing {@link #deliver} sends a tapped notification as the SDK does.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setContent(intent.getStringExtra("content"));
        onNotificationMessageClicked(context, message);
    }

    /** Test-facing: a notification with {@code message}'s content is tapped. */
    public static void deliver(Context context, UPSNotificationMessage message) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("content", message.getContent());
        context.sendBroadcast(intent);
    }
}
