package com.drabetro.cloud.base;

import com.alibaba.fastjson.JSONObject;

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

    public synchronized void cleanAllData() {
        config = null;
    }
}
