/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.PushService} (the OPPO SDK is not served on
 * Maven Central). The three processMessage callbacks the app overrides, and the test-facing
 * {@link #deliver}, which hands an app message to the app's service declared for the SDK's action
 * {@code com.coloros.mcs.action.RECEIVE_MCS_MESSAGE}, as the push system does.
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

import java.util.List;

public class PushService extends Service {
    public static final String ACTION = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Test-facing: an app message arrives. */
    public static void deliver(Context context, AppMessage message) throws Exception {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo info : services) {
            PushService service = (PushService) Class.forName(info.serviceInfo.name).newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.processMessage(service, message);
            service.onDestroy();
        }
    }
}
