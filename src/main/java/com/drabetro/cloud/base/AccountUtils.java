package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.push.channel2.PushChannelManager;

/**
 * Keeps the signed-in member (as JSON in the app's preferences) and the work unit chosen for it.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY_ACCOUNT = "account_entity";
    private static final String KEY_UNIT = "account_unit";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The kept member, or null when nobody is signed in.
     */
    public static AccountEntity getAccountEntity(Context context) {
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, AccountEntity.class);
    }

    /**
     * Keeps the member; null signs out (the member and its unit are dropped). The member id is the
     * push alias: bound on sign-in, unbound on sign-out.
     */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        if (entity == null) {
            PushChannelManager.ManagerCompanion.unbindMemberAlias(context);
            prefs(context).edit().remove(KEY_ACCOUNT).remove(KEY_UNIT).apply();
        } else {
            prefs(context).edit().putString(KEY_ACCOUNT, JSON.toJSONString(entity)).apply();
            PushChannelManager.ManagerCompanion.bindMemberAlias(context);
        }
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getMemberId(context));
    }

    /**
     * The member id, or "" when nobody is signed in.
     */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null || entity.getMemberid() == null ? "" : entity.getMemberid();
    }

    public static String getAccountThumb(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null ? null : entity.getThumb();
    }

    public static String getAccountUnit(Context context) {
        return prefs(context).getString(KEY_UNIT, null);
    }

    public static void setAccountUnit(Context context, String unit) {
        prefs(context).edit().putString(KEY_UNIT, unit).apply();
    }
}
