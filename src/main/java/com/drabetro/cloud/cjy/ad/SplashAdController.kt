/*
 * Picks the medium for one splash ad and forwards view, load and release to it. It uses video when
 * the ad has a video URL and an image otherwise, and hands the caller's callback straight to that
 * content.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.view.View

import com.drabetro.cloud.entities.SplashStartEntity

class SplashAdController(private val appContext: Context, private val ad: SplashStartEntity.Launch.Ad?, private val callback: AdCallback?) {

    private var content: AdContent? = null

    init {
        // A null ad also takes the image branch, with a null image URL.
        content = if (ad?.video.isNullOrEmpty()) {
            ImageAdContent(appContext, ad?.image, callback)
        } else {
            VideoAdContent(appContext, ad?.video, callback)
        }
    }

    fun getView(): View? {
        return content?.getView()
    }

    fun load() {
        // An ad with neither video nor image finishes at once without touching the content.
        if (content == null || ad == null || (ad.video.isNullOrEmpty() && ad.image.isNullOrEmpty())) {
            callback?.onFinish()
            return
        }
        content?.load()
    }

    fun release() {
        content?.release()
    }
}
