/*
 * Reads the active network from ConnectivityManager and answers its kind to the page as
 * "networkGetInfo" through JsAnswer.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers the page's network verb: {network: "wifi", "mobile" or "none"}.
 */
public class NetworkBridge {

    private final Activity activity;
    private final Handler handler;

    public NetworkBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String network;
        // No active network, or one not yet connected, counts as "none". Any connected type other
        // than Wi-Fi, such as ethernet, is reported as "mobile".
        if (info == null || !info.isConnected()) {
            network = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            network = "wifi";
        } else {
            network = "mobile";
        }
        JSONObject data = new JSONObject();
        data.put("network", network);
        JsAnswer.send(handler, "networkGetInfo", data);
    }
}
