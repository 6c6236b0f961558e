/*
 * Stands in for Xiaomi MiPush's {@code com.xiaomi.mipush.sdk.MiPushClient} (MiPush is not served on
 * Maven Central). Only the members the app calls, plus {@link #getAllAlias}: it registers (a
 * registration id, reported to the app's receiver as register/command results) and keeps the
 * aliases it is given.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike MiPush, which registers through its push service, this stub makes a random id once and
 * keeps it and the aliases in shared preferences, and each call answers at once by a broadcast to
 * the app's receiver with result code 0.
 */
public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appID, String appToken) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString("reg_id", regId).putString("app_id", appID).apply();
        }
        Logger.log("register app " + appID);
        PushMessageReceiver.send(context, "register", result("register", regId));
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        Logger.log("set alias " + alias);
        PushMessageReceiver.send(context, "command", result("set-alias", alias));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        Logger.log("unset alias " + alias);
        PushMessageReceiver.send(context, "command", result("unset-alias", alias));
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
    }

    private static MiPushCommandMessage result(String command, String argument) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(command);
        List<String> arguments = new ArrayList<>();
        arguments.add(argument);
        message.setCommandArguments(arguments);
        message.setResultCode(0);
        return message;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
