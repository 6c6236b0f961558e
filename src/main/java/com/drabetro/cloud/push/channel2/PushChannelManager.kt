/*
 * Picks one push channel for the whole process, starts it, and forwards alias binding and activity
 * resume and pause to it. The choice is made on the first setup, from the push settings and the
 * device maker, and is kept in a companion field. Later setup calls reuse that channel but call
 * initPush again. Calls made before any setup find no channel and do nothing.
 */
package com.drabetro.cloud.push.channel2

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.push.channel.PushChannel
import com.drabetro.cloud.push.entity.PushSettingEntity
import com.huawei.hms.utils.Util

class PushChannelManager {
    companion object ManagerCompanion {
        /**
         * Null until the first setup; shared by every caller through the companion object.
         */
        private var channel: PushChannel? = null
        private var xiaomiBrand = "xiaomi"
        private val vivoManufacturer = "vivo"

        fun setup(context: Context) {
            initChannel(context)
            bindMemberAlias(context)
        }

        private fun initChannel(context: Context) {
            // Every call into the channel gets the application context rather than the caller's
            // context.
            val applicationContext = context.applicationContext
            if (channel == null) {
                // Priority is Xiaomi, then Huawei, then OPPO, then JPush as the fallback when no
                // vendor applies.
                channel = if (isMiPushAvailable(applicationContext)) {
                    XiaomiPushChannel()
                } else if (isHuaweiPushAvailable(applicationContext)) {
                    HuaweiPushChannel()
                } else if (isOppoPushAvailable(applicationContext)) {
                    OppoPushChannel()
                } else {
                    JPushChannel()
                }
            }
            channel?.initPush(applicationContext)
        }

        fun bindMemberAlias(context: Context) {
            // An empty member id skips the call, so no alias is ever bound or unbound with an
            // empty id.
            val alias = AccountUtils.getMemberId(context)
            if (!TextUtils.isEmpty(alias)) {
                bindAlias(context, alias)
            }
        }

        fun unbindMemberAlias(context: Context) {
            val alias = AccountUtils.getMemberId(context)
            if (!TextUtils.isEmpty(alias)) {
                unbindAlias(context, alias)
            }
        }

        fun bindAlias(context: Context, alias: String) {
            channel?.bindAlias(context.applicationContext, alias)
        }

        fun unbindAlias(context: Context, alias: String) {
            channel?.unbindAlias(context.applicationContext, alias)
        }

        fun onResume(context: Context) {
            channel?.onResume(context.applicationContext)
        }

        fun onPause(context: Context) {
            channel?.onPause(context.applicationContext)
        }

        /**
         * The case-insensitive match means "Xiaomi" and "XIAOMI" both count.
         */
        fun isXiaomiDevice(): Boolean {
            var manufacturer = Build.MANUFACTURER
            return xiaomiBrand.equals(manufacturer, ignoreCase = true)
        }

        /**
         * Needs a Mi app id in the push settings and a Xiaomi device. For example, a Xiaomi phone
         * whose settings lack the Mi app id returns false, and the choice moves on to the Huawei
         * check.
         */
        fun isMiPushAvailable(context: Context): Boolean {
            val pushEntity: PushSettingEntity? =
                AppData.getInstance().getPushSettingEntity(context)
            if (pushEntity != null && pushEntity.mi != null
                    && !TextUtils.isEmpty(pushEntity.mi!!.appid)) {
                return isXiaomiDevice()
            }
            return false
        }

        /**
         * Needs a Huawei app id in the push settings and an EMUI system as reported by the HMS
         * Util class.
         */
        fun isHuaweiPushAvailable(context: Context): Boolean {
            val pushEntity: PushSettingEntity? =
                AppData.getInstance().getPushSettingEntity(context)
            if (pushEntity != null && pushEntity.hw != null
                    && !TextUtils.isEmpty(pushEntity.hw!!.appid)) {
                return Util.isEMUI()
            }
            return false
        }

        /**
         * Needs both a configured oppo app key and an OPPO device.
         */
        fun isOppoPushAvailable(context: Context): Boolean {
            val pushEntity = AppData.getInstance().getPushSettingEntity(context)
            return !TextUtils.isEmpty(pushEntity?.oppo?.appkey) && "oppo".equals(Build.MANUFACTURER, ignoreCase = true)
        }
    }
}
