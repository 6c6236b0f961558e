/*
 * Contract that splash ad loading uses to report shown, finished or failed.
 */
package com.drabetro.cloud.cjy.ad

interface AdCallback {
    fun onFinish()
    fun onError(e: Throwable?)
    fun onShow()
}
