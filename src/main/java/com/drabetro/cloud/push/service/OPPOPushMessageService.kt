/*
 * Handles the Oppo SDK's message callbacks through one overload per message type and logs each
 * with OppoPushChannel's tag. A null context or null message makes any of the three handlers
 * return at once.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.push.PushBroadcaster
import com.drabetro.cloud.push.channel2.OppoPushChannel
import com.drabetro.cloud.utils.LogUtils
import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.CommandMessage
import com.coloros.mcssdk.mode.SptDataMessage

class OPPOPushMessageService: PushService() {

    override fun processMessage(context: Context?, commandMessage: CommandMessage?) {
        // Only this overload calls the base implementation, and it does so before the null check,
        // so the SDK's own handling runs even when the arguments are null.
        super.processMessage(context, commandMessage)
        if (context == null || commandMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, commandMessage:$commandMessage")
    }

    /**
     * Only app messages with non-empty content reach the broadcaster; the other two kinds
     * are only logged.
     */
    override fun processMessage(context: Context?, appMessage: AppMessage?) {
        if (context == null || appMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, appMessage:$appMessage")
        if (!TextUtils.isEmpty(appMessage.content)) {
            // The broadcast uses the service's baseContext rather than the context argument, even
            // though that argument has just been checked as non-null.
            PushBroadcaster.sendPushBroadcast(baseContext, appMessage.content)
        }
    }

    override fun processMessage(context: Context?, sptDataMessage: SptDataMessage?) {
        if (context == null || sptDataMessage == null) {
            return
        }
        LogUtils.log(OppoPushChannel.getTag(), "processMessage is called, sptDataMessage:$sptDataMessage")
    }
}
