/*
 * Registers with the Xiaomi push SDK and routes the SDK's log output into the app log under this
 * channel's tag. initPush only forwards to initialize, the alias calls go straight to
 * MiPushClient, and the resume and pause hooks do nothing.
 */
package com.drabetro.cloud.push.channel2

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.push.channel.PushChannel
import com.drabetro.cloud.utils.LogUtils
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

class XiaomiPushChannel : PushChannel {

    override fun initPush(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        //注册push服务
        //可以从onCommandResult方法中MiPushCommandMessage对象参数中获取注册信息
        val entity = AppData.getInstance().getPushSettingEntity(context)
        if (entity != null) {
            val xiaomiEntity = entity.mi
            if (xiaomiEntity != null) {
                var appid = xiaomiEntity.appid
                var appkey = xiaomiEntity.appkey
                //未配置时使用默认的appid和appkey
                if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                    appid = "YOUR_XIAOMI_APP_ID"
                    appkey = "YOUR_XIAOMI_APP_KEY"
                }
                MiPushClient.registerPush(context, appid, appkey)
            }
        }

        //打开Log
        Logger.setLogger(context, object : com.xiaomi.channel.commonutils.logger.LoggerInterface {
            // Each SDK log line is followed by a second line with the current registration id. The
            // logger is installed even when registration was skipped because settings were
            // missing.
            override fun log(msg: String) {
                LogUtils.log(tag, msg)
                LogUtils.log(tag, "regId ===  " + MiPushClient.getRegId(context))
            }

            override fun log(log: String, tr: Throwable) {
                LogUtils.logError(tag, log, tr)
            }
        })
    }

    override fun bindAlias(context: Context, alias: String) {
        // The alias is passed as both the second and third argument; unbindAlias does the same, so
        // the set and unset calls stay matched.
        MiPushClient.setAlias(context, alias, alias)
    }

    override fun unbindAlias(context: Context, alias: String) {
        MiPushClient.unsetAlias(context, alias, alias)
    }

    override fun onResume(context: Context) {
    }

    override fun onPause(context: Context) {
    }

    companion object {
        private val tag = "EXAMPLE_PUSH_XIAOMI_PUSH_TAG"

        fun getTag(): String {
            return tag
        }
    }
}
