/*
 * Registers the app with the Oppo push SDK using the key and secret from the stored push settings,
 * and maps alias binding onto the SDK's alias calls. Registration results go to an
 * OppoPushCallback, and the resume and pause hooks do nothing.
 */
package com.drabetro.cloud.push.channel2

import android.content.Context
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.push.OppoPushCallback
import com.drabetro.cloud.push.channel.PushChannel
import com.coloros.mcssdk.PushManager

class OppoPushChannel: PushChannel {

    override fun initPush(context: Context) {
        // If the settings or their oppo section is missing, registration is skipped with no log
        // and no callback is created.
        val entity = AppData.getInstance().getPushSettingEntity(context)
        if (entity != null) {
            val oppoEntity = entity.oppo
            if (oppoEntity != null) {
                val appkey = oppoEntity.appkey
                val appSecret = oppoEntity.appSecret
                PushManager.getInstance().register(context, appkey, appSecret, OppoPushCallback())
            }
        }
    }

    override fun bindAlias(context: Context, alias: String) {
        // setAliases takes a list, so the one alias is wrapped in a single-element list.
        val aliasList: MutableList<String> = ArrayList()
        aliasList.add(alias)
        PushManager.getInstance().setAliases(aliasList)
    }

    override fun unbindAlias(context: Context, alias: String) {
        PushManager.getInstance().unsetAlias(alias)
    }

    override fun onResume(context: Context) {
    }

    override fun onPause(context: Context) {
    }

    companion object {

        private val tag = "EXAMPLE_PUSH_OPPO_PUSH_TAG"

        fun getTag(): String {
            return tag
        }
    }
}
