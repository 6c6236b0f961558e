/*
 * Contract for one ad medium: supply its view, start loading it, release it.
 */
package com.drabetro.cloud.cjy.ad

import android.view.View

interface AdContent {
    fun getView(): View
    fun load()
    fun release()
}
