/*
 * Parses a raw push message as JSON into a PushNotificationEntity and hands it to
 * NotificationReceiver as an explicit broadcast. A parse exception or a null result ends the call
 * with no broadcast.
 */
package com.drabetro.cloud.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.drabetro.cloud.entities.PushNotificationEntity
import com.drabetro.cloud.push.receiver.NotificationReceiver
import com.cmstopcloud.librarys.utils.FastJsonTools
import java.io.Serializable

class PushBroadcaster {
    companion object BroadcasterCompanion {
        fun sendPushBroadcast(context: Context, message: String?) {
            var notification: PushNotificationEntity? = null
            try {
                notification =
                    FastJsonTools.createJsonBean(message, PushNotificationEntity::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (notification != null) {
                // The package name serves as the action, and the component makes the intent
                // explicit, so only NotificationReceiver gets it.
                val broadcastIntent = Intent(context.packageName)
                // Sent as a Serializable extra, so the entity must implement Serializable or this
                // cast throws.
                broadcastIntent.putExtra("pushnotification", notification as Serializable)
                broadcastIntent.component =
                    ComponentName(context, NotificationReceiver::class.java)
                context.sendBroadcast(broadcastIntent)
            }
        }
    }
}
