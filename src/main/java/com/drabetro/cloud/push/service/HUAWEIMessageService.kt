/*
 * Receives Huawei HMS push callbacks. Message data goes to PushBroadcaster and new tokens go to
 * HuaweiPushChannel.sendTokenToServer, while send results are only logged. Every log uses
 * HuaweiPushChannel's tag.
 */
package com.drabetro.cloud.push.service

import com.drabetro.cloud.push.PushBroadcaster
import com.drabetro.cloud.push.channel2.HuaweiPushChannel
import com.drabetro.cloud.utils.LogUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HUAWEIMessageService : HmsMessageService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        LogUtils.log(HuaweiPushChannel.tag, "onMessageReceived is called : ${message}")
        // A null message or null data payload is only logged, and nothing is broadcast.
        if (message != null) {
            val data = message.data
            if (data != null) {
                PushBroadcaster.sendPushBroadcast(baseContext, data)
            }
        }
    }

    override fun onNewToken(token: String?) {
        LogUtils.log(HuaweiPushChannel.tag, "onNewToken is called, token:$token")
        if (token != null) {
            // baseContext is the service's own context, used here because these callbacks receive
            // none; a null token is logged but not sent.
            HuaweiPushChannel.sendTokenToServer(baseContext, token)
        }
    }

    override fun onMessageSent(msgId: String?) {
        LogUtils.log(HuaweiPushChannel.tag, "onMessageSent is called, msgId:$msgId")
    }

    override fun onSendError(msgId: String?, exception: Exception?) {
        LogUtils.log(HuaweiPushChannel.tag, "onSendError is called, msgId:$msgId, exception:$exception")
    }
}
