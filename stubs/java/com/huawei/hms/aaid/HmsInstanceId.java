/*
 * Stands in for Huawei HMS Push's {@code com.huawei.hms.aaid.HmsInstanceId} (HMS is not served on
 * Maven Central). Only the members the app calls: a push token is issued once per app id and kept;
 * an empty app id fails with {@link ApiException}, as with HMS.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("missing app id");
        }
        synchronized (HmsInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
            String key = "token_" + appId + "_" + scope;
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, token).apply();
            }
            return token;
        }
    }
}
