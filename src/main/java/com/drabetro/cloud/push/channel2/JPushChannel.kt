/*
 * Passes push setup, alias binding and activity resume and pause straight to the JPush SDK, with
 * SDK debug output following the app's debug flag.
 */
package com.drabetro.cloud.push.channel2

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.drabetro.cloud.base.CmsCloudApplication
import com.drabetro.cloud.push.channel.PushChannel

class JPushChannel : PushChannel {
    override fun initPush(context: Context) {
        JPushInterface.setDebugMode(CmsCloudApplication.DEBUG_LOG)
        JPushInterface.init(context)
    }

    override fun bindAlias(context: Context, alias: String) {
        // The sequence number is derived from the member id, which need not be numeric.
        JPushInterface.setAlias(context, alias.hashCode(), alias)
    }

    override fun unbindAlias(context: Context, alias: String) {
        // The same hashCode is passed as when binding, so a bind and an unbind for one member id
        // use the same sequence number.
        JPushInterface.deleteAlias(context, alias.hashCode())
    }

    override fun onResume(context: Context) {
        JPushInterface.onResume(context)
    }

    override fun onPause(context: Context) {
        JPushInterface.onPause(context)
    }
}
