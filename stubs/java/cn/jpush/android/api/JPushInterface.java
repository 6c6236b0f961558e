/*
 * Stands in for the JPush Android SDK's {@code cn.jpush.android.api.JPushInterface} (not served on
 * Maven Central). Only the members the app calls, plus the test-facing {@link #deliver} and
 * {@link #keptAlias}/{@link #isResumed}. It registers (a registration id, announced with the SDK's
 * REGISTRATION broadcast), keeps the alias it is given and hands a message to the app's receiver as
 * the SDK does: a broadcast of the SDK's action, in the category of the app's package.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            String id = UUID.randomUUID().toString();
            prefs.edit().putString("registration_id", id).apply();
            Bundle extras = new Bundle();
            extras.putString("cn.jpush.android.REGISTRATION_ID", id);
            deliver(context, "cn.jpush.android.intent.REGISTRATION", extras);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    public static void onResume(Context context) {
        prefs(context).edit().putBoolean("resumed", true).apply();
    }

    public static void onPause(Context context) {
        prefs(context).edit().putBoolean("resumed", false).apply();
    }

    /** Test-facing: the alias set now, or null. */
    public static String keptAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    /** Test-facing: whether the last activity call was onResume. */
    public static boolean isResumed(Context context) {
        return prefs(context).getBoolean("resumed", false);
    }

    /** Test-facing: sends the SDK's broadcast {@code action} with {@code extras} to the app. */
    public static void deliver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
