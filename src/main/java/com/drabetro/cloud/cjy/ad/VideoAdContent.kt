/*
 * Shows a video splash ad from a locally cached file and keeps that cache up to date. load plays
 * the cached file only when the URL saved with it matches this ad's URL. Otherwise it ends the ad
 * at once and downloads the video in the background for a later launch. The download goes to a
 * temporary file that is renamed into place, and only then is the URL saved as the cache key.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.view.ViewGroup
import android.view.View

import com.drabetro.cloud.cjy.view.SplashVideoView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.util.FileUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.drabetro.cloud.utils.LogUtils

import java.io.File

import tv.danmaku.ijk.media.player.IMediaPlayer

class VideoAdContent(context: Context, private var videoUrl: String?, private val callback: AdCallback?) : AdContent {
    /**
     * URL of the video currently cached, read in prepareVideo from the value stored under
     * AD_VIDEO_KEY.
     */
    private var savedVideoKey: String? = null
    /**
     * Keeps this instance from starting a second download while one is in progress.
     */
    private var downloading: Boolean = false

    private val videoView: SplashVideoView = SplashVideoView(context)
    private val appContext = context.applicationContext

    init {
        videoView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getView(): View {
        return videoView
    }

    override fun load() {
        prepareVideo()
    }

    override fun release() {
        videoView.onDestroy(true)
    }

    private fun playVideo(filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            callback?.onFinish()
            return
        }
        videoView.setVideoPath(filePath)
        // A player error ends the ad through onFinish rather than onError; returning true marks
        // the error as handled.
        videoView.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                callback?.onFinish()
                return true
            }
        })
        // onShow is sent before playback starts so the host can attach the view first.
        callback?.onShow()
        videoView.handleStartBtnClick()
    }

    private fun prepareVideo() {
        if (videoUrl.isNullOrEmpty()) {
            callback?.onFinish()
            return
        }
        val adResDir = File(appContext.filesDir.path + "/AdRes")
        if (!adResDir.exists()) {
            adResDir.mkdirs()
        }
        savedVideoKey = XmlUtils.getInstance(appContext).getKeyStringValue("AD_VIDEO_KEY", "")
        var filePath = getVideoFilePath()
        val videoFile = File(filePath)
        // Both checks are needed: a matching key without a file, or a file left by another URL,
        // means downloading again.
        if (videoUrl == savedVideoKey && videoFile.exists()) {
            playVideo(filePath)
        } else {
            // With no matching cached copy, this launch skips the ad, and the download serves only
            // a later one.
            callback?.onFinish()
            if (downloading) {
                return
            }
            downloadVideo()
        }
    }

    private fun getVideoFilePath(): String {
        // The path is fixed, so a new download replaces the previous ad's video.
        return appContext.filesDir.path + "/AdRes/ad_video"
    }

    private fun downloadVideo() {
        val filePath = getVideoFilePath()
        val tempPath = "$filePath.tmp"
        LogUtils.log(TAG, "downloadAdVideoResource: filePath: $filePath")
        downloading = true
        CTMediaCloudRequest.getInstance().download(videoUrl, tempPath, object : CmsBackgroundSubscriber<Any>(appContext) {

            override fun onSuccess(result: Any?) {
                LogUtils.log(TAG, "onSuccess: filePath: " + filePath)
                // Only a finished download is renamed to the final path, so a partial one stays
                // under .tmp; saving the key after the rename keeps the key from naming a file
                // that is not in place.
                FileUtils.rename(tempPath, filePath)
                XmlUtils.getInstance(appContext).saveKey("AD_VIDEO_KEY", videoUrl)
                downloading = false
            }

            override fun onFailure(errStr: String?) {
                LogUtils.log(TAG, "onFailure: $errStr")
                downloading = false
                // prepareVideo has already sent onFinish by this point, so the callback sees
                // onError after onFinish.
                callback?.onError(Throwable(errStr))
            }
        })
    }

    companion object {
        private val TAG = "AdVideoDownloader"
    }
}
