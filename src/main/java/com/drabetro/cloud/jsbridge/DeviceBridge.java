/*
 * Builds one JSON object of OS name, release, model, brand and app version name, and sends it
 * through JsAnswer under "deviceGetInfo".
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers the page's device verb: {system, version, model, brand, appversion}.
 */
public class DeviceBridge {

    private final Activity activity;
    private final Handler handler;

    public DeviceBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void getDeviceInfo() {
        JSONObject data = new JSONObject();
        data.put("system", "Android");
        data.put("version", Build.VERSION.RELEASE);
        data.put("model", Build.MODEL);
        data.put("brand", Build.BRAND);
        // Starts empty so the answer still has an appversion key when the package lookup fails.
        String appVersion = "";
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.put("appversion", appVersion);
        // The answer is sent even when the version lookup failed.
        JsAnswer.send(handler, "deviceGetInfo", data);
    }
}
