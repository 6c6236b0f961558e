/*
 * Contract each push vendor channel fulfils: start, bind or unbind an alias, and follow resume and
 * pause.
 */
package com.drabetro.cloud.push.channel

import android.content.Context

interface PushChannel {
    fun initPush(context: Context)

    fun bindAlias(context: Context, alias: String)

    fun unbindAlias(context: Context, alias: String)

    fun onResume(context: Context)

    fun onPause(context: Context)
}
