package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.push.PushBroadcaster
import com.drabetro.cloud.push.channel2.OppoPushChannel
import com.drabetro.cloud.utils.LogUtils
import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.e.a_2
import com.coloros.mcssdk.e.b
import com.coloros.mcssdk.e.d

class OPPOPushMessageService: PushService() {

    override fun a(context: Context?, commandMessage: b?) {
        // The superclass runs before the null check, so its handling is not skipped for null
        // inputs.
        super.a(context, commandMessage)
        if (context == null || commandMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, commandMessage:$commandMessage")
    }

    /**
     * Only app messages with non-empty content from a() reach the broadcaster; the other two kinds
     * are only logged.
     */
    override fun a(context: Context?, appMessage: a_2?) {
        if (context == null || appMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, appMessage:$appMessage")
        if (!TextUtils.isEmpty(appMessage.a())) {
            PushBroadcaster.sendPushBroadcast(baseContext, appMessage.a())
        }
    }

    override fun a(context: Context?, sptDataMessage: d?) {
        if (context == null || sptDataMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, sptDataMessage:$sptDataMessage")
    }
}
