/*
 * Declares a single no-argument notification hook.
 */
package com.drabetro.cloud.cjy.callback

interface Callback {

    fun onCallback()
}
