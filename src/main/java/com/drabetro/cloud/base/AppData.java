package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.push.entity.PushSettingEntity;

/**
 * The site data the app keeps while it runs: the start configuration the server sends (template,
 * theme, share and comment settings). An area switch drops it with cleanAllData.
 */
public class AppData {

    private static final AppData instance = new AppData();

    private JSONObject config;

    public static AppData getInstance() {
        return instance;
    }

    public synchronized void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * The start configuration, or an empty one while none has arrived.
     */
    public synchronized JSONObject getConfig() {
        return config != null ? config : new JSONObject();
    }

    /**
     * The push vendors' ids of the start configuration ("push"), or none set while none has arrived.
     */
    public synchronized PushSettingEntity getPushSettingEntity(Context context) {
        PushSettingEntity entity = getConfig().getObject("push", PushSettingEntity.class);
        return entity != null ? entity : new PushSettingEntity();
    }

    public synchronized void cleanAllData() {
        config = null;
    }
}
