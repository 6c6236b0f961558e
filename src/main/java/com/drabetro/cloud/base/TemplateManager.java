package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;

/**
 * Reads the look the server configures for the site from AppData's start configuration, with the
 * app's defaults while none is there.
 */
public class TemplateManager {

    /** The page template; 5 and up are the current ones. */
    public static int getTemplates(Context context) {
        Integer template = AppData.getInstance().getConfig().getInteger("template");
        return template != null ? template : 5;
    }

    public static int getApiVersion(Context context) {
        Integer version = AppData.getInstance().getConfig().getInteger("api_version");
        return version != null ? version : 1;
    }

    /** Start and end colour of the theme gradient. */
    public static int[] getGradientThemeColor(Context context) {
        JSONArray colors = AppData.getInstance().getConfig().getJSONArray("gradient_themecolor");
        if (colors != null && colors.size() == 2) {
            return new int[]{android.graphics.Color.parseColor(colors.getString(0)),
                    android.graphics.Color.parseColor(colors.getString(1))};
        }
        int themeColor = ActivityUtils.getThemeColor(context);
        return new int[]{themeColor, themeColor};
    }

    /** The share targets the site enables (WeixiSession, WeixiTimeline, SinaWeibo, QQ). */
    public static HashSet<String> getShareConfigName(Context context) {
        HashSet<String> names = new HashSet<>();
        JSONObject config = AppData.getInstance().getConfig();
        JSONArray shares = config.getJSONArray("share_config");
        if (shares == null) {
            names.add("WeixiSession");
            names.add("WeixiTimeline");
            names.add("SinaWeibo");
            names.add("QQ");
            return names;
        }
        for (int i = 0; i < shares.size(); i++) {
            names.add(shares.getString(i));
        }
        return names;
    }
}
