/*
 * Forwards the content of a clicked Vivo notification to PushBroadcaster and drops empty content.
 * The registration id callback has an empty body, so the id is not kept here.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.push.PushBroadcaster
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VIVOPushMessageService: OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context, regId: String) {

    }

    override fun onNotificationMessageClicked(
        context: Context,
        message: UPSNotificationMessage
    ) {
        if (!TextUtils.isEmpty(message.content)) {
            PushBroadcaster.sendPushBroadcast(context, message.content)
        }
    }
}
