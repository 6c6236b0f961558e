/*
 * Stands in for Xiaomi MiPush's {@code com.xiaomi.mipush.sdk.PushMessageReceiver} (MiPush is not
 * served on Maven Central). The callbacks the app overrides; the SDK's broadcast
 * ({@code com.xiaomi.mipush.RECEIVE_MESSAGE} to the app's receiver) is dispatched to them. The
 * test-facing {@link #deliver} sends a message as the SDK does: a pass-through message, or a
 * notification that arrives and is then tapped.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        Object payload = intent.getSerializableExtra("payload");
        if ("passthrough".equals(kind)) {
            onReceivePassThroughMessage(context, (MiPushMessage) payload);
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) payload);
        } else if ("clicked".equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) payload);
        } else if ("register".equals(kind)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) payload);
            onCommandResult(context, (MiPushCommandMessage) payload);
        } else if ("command".equals(kind)) {
            onCommandResult(context, (MiPushCommandMessage) payload);
        }
    }

    /** Test-facing: {@code message} arrives; a notification (pass-through 0) is then tapped. */
    public static void deliver(Context context, MiPushMessage message) {
        if (message.getPassThrough() == 1) {
            send(context, "passthrough", message);
        } else {
            send(context, "arrived", message);
            send(context, "clicked", message);
        }
    }

    static void send(Context context, String kind, java.io.Serializable payload) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("kind", kind);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }
}
