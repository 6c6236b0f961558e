package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.push.entity.PushSettingEntity;

/**
 * The site data the app keeps: the start configuration the server sends (template, theme, share
 * and comment settings, push vendors' ids), saved so the next start has it before the server
 * answers. An area switch drops it with cleanAllData.
 */
public class AppData {

    private static final AppData instance = new AppData();

    private static final String SAVED_CONFIG = "start_config";

    private JSONObject config;

    private XmlUtils prefs;

    public static AppData getInstance() {
        return instance;
    }

    /**
     * At the app's start: the configuration the last start saved.
     */
    public synchronized void restore(Context context) {
        prefs = XmlUtils.getInstance(context);
        config = JSON.parseObject(prefs.getKeyStringValue(SAVED_CONFIG, ""));
    }

    public synchronized void setConfig(JSONObject config) {
        this.config = config;
        prefs.saveKey(SAVED_CONFIG, config == null ? "" : config.toJSONString());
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
        setConfig(null);
    }
}
