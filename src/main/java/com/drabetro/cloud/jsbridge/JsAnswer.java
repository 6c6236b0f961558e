package com.drabetro.cloud.jsbridge;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.JsSdkEntity;

/**
 * Sends a bridge answer to the page: {"method":..., "data":...} as message 200 of the bridge's
 * handler, which hands it to mediaCloudCallback.
 */
final class JsAnswer {

    private JsAnswer() {
    }

    static void send(Handler handler, String method, Object data) {
        JsSdkEntity<Object> entity = new JsSdkEntity<>();
        entity.setMethod(method);
        entity.setData(data);
        Message message = handler.obtainMessage(200, JSON.toJSONString(entity));
        handler.sendMessage(message);
    }
}
