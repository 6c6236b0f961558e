/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.PushManager} (the OPPO SDK is not served on
 * Maven Central). Only the members the app calls: it registers (a register id, reported to the
 * callback) and keeps the aliases it is given, reporting
 * each call to the callback as the SDK does.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        String registerId = prefs().getString("register_id", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString();
            prefs().edit().putString("register_id", registerId).putString("app_key", appKey).apply();
        }
        callback.onRegister(0, registerId);
    }

    public void setAliases(List<String> aliases) {
        Set<String> kept = new HashSet<>(keptAliases());
        kept.addAll(aliases);
        prefs().edit().putStringSet("aliases", kept).apply();
        callback.onSetAliases(0, results(aliases));
    }

    public void unsetAlias(String alias) {
        Set<String> kept = new HashSet<>(keptAliases());
        kept.remove(alias);
        prefs().edit().putStringSet("aliases", kept).apply();
        callback.onUnsetAliases(0, results(Collections.singletonList(alias)));
    }

    private Set<String> keptAliases() {
        return prefs().getStringSet("aliases", Collections.<String>emptySet());
    }

    private List<SubscribeResult> results(List<String> contents) {
        List<SubscribeResult> results = new ArrayList<>();
        for (String content : contents) {
            results.add(new SubscribeResult(content));
        }
        return results;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("oppo_push_stand_in", Context.MODE_PRIVATE);
    }
}
