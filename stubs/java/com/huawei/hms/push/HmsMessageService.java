/*
 * Stands in for Huawei HMS Push's {@code com.huawei.hms.push.HmsMessageService} (HMS is not served
 * on Maven Central). The callbacks the app overrides, and the test-facing {@link #deliver}, which
 * hands a data message to the app's service declared for the SDK's action
 * {@code com.huawei.push.action.MESSAGING_EVENT}, as HMS does.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Test-facing: a data message with payload {@code data} arrives. */
    public static void deliver(Context context, String data) throws Exception {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo info : services) {
            HmsMessageService service = (HmsMessageService) Class.forName(info.serviceInfo.name).newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            service.onMessageReceived(new RemoteMessage(bundle));
            service.onDestroy();
        }
    }
}
