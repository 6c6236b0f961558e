/*
 * Receives push broadcasts whose action strings start with cn.jpush.android, logs each one with
 * its extras flattened to text, and dispatches on the action. On the notification-opened action,
 * openNotification takes the EXTRA JSON string from the extras and hands it to PushBroadcaster for
 * the rest of the app. extrasToString is the helper that turns a Bundle into one "key:...,
 * value:..." line per entry, expanding the EXTRA JSON into one line per top-level key.
 */
package com.drabetro.cloud.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.push.PushBroadcaster;
import com.drabetro.cloud.utils.LogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are flattened for the log line before any branch runs, so every action,
        // handled or not, gets one entry listing its keys.
        Bundle extras = intent.getExtras();
        LogUtils.log("CustomJPushReceiver","[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(extras));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 接收Registration Id : " + extras.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 接收到推送下来的自定义消息: " + extras.getString("cn.jpush.android.MESSAGE"));
            this.onMessageReceived(context, extras);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt gives 0 when the id key is missing, so a notification without an id
            // logs as 0.
            int notificationId = extras.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            this.onNotificationReceived();
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 用户点击打开了通知");
            // Opening a notification is the case that forwards data onward; openNotification
            // decides whether anything is sent.
            this.openNotification(context, extras);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Connection changes are logged at error level; the flag reads false when the key is
            // absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.logError("CustomJPushReceiver","[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.log("CustomJPushReceiver","[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * Builds the log text in one pass over the keys, using the typed getter each known key needs:
     * NOTIFICATION_ID as int, CONNECTION_CHANGE as boolean, and every other key as String.
     */
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Iterator it = bundle.keySet().iterator();

        // The outer loop runs a single time: the inner loop drains the iterator and the method
        // then returns the text.
        while(true) {
            while(it.hasNext()) {
                String key = (String)it.next();
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else if (key.equals("cn.jpush.android.EXTRA")) {
                    // An empty EXTRA string adds no line, only an info log; continue moves on to
                    // the next key.
                    if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                        LogUtils.info("CustomJPushReceiver","This message has no Extra data");
                        continue;
                    }

                    // EXTRA holds JSON and each top-level key becomes its own line, e.g.
                    // {"id":"7","t":"a"} gives "key:cn.jpush.android.EXTRA, value: [id - 7]" and a
                    // second line for t. Malformed JSON logs a warning and the EXTRA entry is left
                    // out while the other keys still print.
                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator it2 = json.keys();

                        while(it2.hasNext()) {
                            String myKey = it2.next().toString();
                            sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        LogUtils.warn("CustomJPushReceiver","Get message extra JSON error!");
                    }
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }

            return sb.toString();
        }
    }

    /**
     * Forwards the raw EXTRA JSON string to PushBroadcaster; a null context, a null bundle or an
     * empty EXTRA sends nothing.
     */
    private void openNotification(Context context, Bundle data) {
        if (context != null && data != null) {
            String json = data.getString("cn.jpush.android.EXTRA");
            if (StringUtils.isEmpty(json)) {
                return;
            }
            PushBroadcaster.BroadcasterCompanion.sendPushBroadcast(context, json);
        }
    }


    private void onNotificationReceived() {
    }

    private void onMessageReceived(Context context, Bundle data) {
    }
}
