/*
 * Connects the app to Huawei push. Starting it fetches a token on a background thread and, once a
 * token arrives, reports it to the server with the member id as the alias. Binding reuses the same
 * server call with the cached token, and unbinding sends an empty token. Both server calls only
 * log their outcome, and resume and pause do nothing for this vendor.
 */
package com.drabetro.cloud.push.channel2

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.push.channel.PushChannel
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException

class HuaweiPushChannel : PushChannel {
    /**
     * Written by the fetch thread and read by bindAlias on whichever thread calls it.
     */
    private var token = ""

    companion object HuaweiCompanion {
        var tag = "DRABETRO_PUSH_HUAWEI_PUSH_TAG"
            private set

        /**
         * An empty token returns at once; otherwise the token is paired with whatever AccountUtils
         * gives as the member id.
         */
        fun sendTokenToServer(context: Context, token: String) {
            if (TextUtils.isEmpty(token)) {
                return
            }

            LogUtils.log(tag, "sending token to server. token:$token")
            val alias = AccountUtils.getMemberId(context)
            CTMediaCloudRequest.getInstance().sendPushToken(token,alias,
                TokenSendSubscriber(token,alias,context))
        }

        /**
         * Only logs; a failed send is neither retried nor recorded.
         */
        private  class TokenSendSubscriber (private val token: String,private val memberId:String?,context: Context):CmsSubscriber<String>(context){
            override fun onSuccess(t: String?) {
                onSendSuccess(t)
            }

            private fun onSendSuccess(t: String?){
                LogUtils.log(tag, "sendPushToken onSuccess:token:$token, alias:${memberId}")
            }

            override fun onFailure(errStr: String?) {
                LogUtils.log(tag, "sendPushToken onFailure:$errStr")
            }
        }
    }

    override fun initPush(context: Context) {
        fetchHuaweiToken(context)
    }

    override fun bindAlias(context: Context, alias: String) {
        // Nothing is sent before the fetch has a token; the fetch then sends it with the member id.
        if (!TextUtils.isEmpty(token)) bindAliasWithToken(context, token, alias)
    }

    /**
     * For example, unbinding "123" sends an empty token with alias "123", whatever token is
     * cached.
     */
    override fun unbindAlias(context: Context, alias: String) {
        bindAliasWithToken(context, "", alias)
    }

    override fun onResume(context: Context) {
    }

    override fun onPause(context: Context) {
    }

    /**
     * An empty or null alias returns before logging or sending; the token itself is not checked
     * here.
     */
    private fun bindAliasWithToken(context: Context, pushToken: String?, alias: String?) {
        if (TextUtils.isEmpty(alias)) {
            return
        }

        LogUtils.log(tag, "bindAlias. token:$pushToken, alias:${alias}")
        CTMediaCloudRequest.getInstance().sendPushToken(pushToken,alias, AliasBindSubscriber(pushToken,alias,context))
    }

    private class AliasBindSubscriber (private val token: String?, private val alias: String?, context:Context):CmsSubscriber<String>(context){
        override fun onSuccess(t: String?) {
            onBindSuccess(t)
        }

        private fun onBindSuccess(t: String?) {
            LogUtils.log(tag, "bindAlias onSuccess:token:$token, alias:${alias}")
        }

        override fun onFailure(errStr: String?) {
            LogUtils.log(tag, "bindAlias onFailure:$errStr")
        }
    }

    /**
     * 获取华为推送token
     */
    private fun fetchHuaweiToken(context: Context) {
        LogUtils.log(tag, "getHUAWEIToken start")
        // The token request runs on a new thread, off the caller's thread, and its result reaches
        // only the token field and the server.
        Thread {
            try {
                val pushEntity = AppData.getInstance().getPushSettingEntity(context)
                // The app id is taken from the app's push settings first, then from the AGConnect
                // configuration.
                var appId = pushEntity.hw?.appid
                if (TextUtils.isEmpty(appId)) {
                    // fall back to the app id in the AGConnect configuration
                    appId = com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                }

                if (TextUtils.isEmpty(appId)) {
                    appId = "YOUR_HUAWEI_APP_ID"
                }
                LogUtils.log(tag, "get appId:${appId}")

                // Storing the token in the field lets later bindAlias calls send it.
                token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                LogUtils.log(tag, "get token:$token")
                if (!TextUtils.isEmpty(token)) {
                    sendTokenToServer(context, token)
                }
            } catch (e: ApiException) {
                // On an ApiException the token field keeps its old value and no retry is made.
                LogUtils.log(tag,"get token failed, ${e.message}")
            }
        }.start()
    }
}
