package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The page's transcoding verb: asks the server how far an uploaded video is (answer {id, status},
 * status "failed" when the server can't tell).
 */
public class TransBridge {

    private final Activity activity;
    private final Handler handler;

    public TransBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void queryStatus(final String id) {
        CTMediaCloudRequest.getInstance().requestTransStatus(id, JSONObject.class, new CmsSubscriber<JSONObject>(activity) {
            @Override
            public void onSuccess(JSONObject result) {
                JsAnswer.send(handler, "transStatusQuery", result);
            }

            @Override
            public void onFailure(String message) {
                JSONObject data = new JSONObject();
                data.put("id", id);
                data.put("status", "failed");
                JsAnswer.send(handler, "transStatusQuery", data);
            }
        });
    }
}
