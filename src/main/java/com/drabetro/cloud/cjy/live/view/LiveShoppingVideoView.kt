/*
 * Adapts ListIjkVideoView for a live shopping stream: it shows a thumbnail until playback starts,
 * keeps the bottom controls hidden and uses the tiny start button as the only play control.
 * playWithThumb loads the path and the thumbnail, and then startPlayback or a tap on the tiny
 * start button begins playback. A tap anywhere else pauses, and the pause UI brings the tiny start
 * button back.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import com.zt.player.ListIjkVideoView

/**
 *  直播视频播放view
 */
class LiveShoppingVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :ListIjkVideoView(context, attrs, defStyleAttr){
    override fun init(context: Context?) {
        super.init(context)
        setBackgroundColor(Color.WHITE)
    }

    fun playWithThumb(path: String?,imgUrl: String?){
        setVideoPath(path)
        setPlayingIcon()
        thumbView.visibility = View.VISIBLE
        ImageLoader.getInstance().displayImage(imgUrl, thumbView)
    }

    fun startPlayback(){
        thumbView.visibility = View.GONE
        tinyStartBtn.visibility = View.GONE
        handleStartBtnClick()
    }

    override fun initView() {
        super.initView()
        bottomLayout.visibility = View.INVISIBLE
    }

    /**
     * Applies the base class's visibility set first, then overrides bottomLayout so it stays
     * invisible whatever value the base was given for it.
     */
    override fun setViewsVisible(
            topConVisi: Int,
            bottomConVisi: Int,
            failedLayoutVisi: Int,
            loadingProVisi: Int,
            thumbVisi: Int,
            bottomProVisi: Int,
            replayViewVisi: Int
    ) {
        super.setViewsVisible(topConVisi, bottomConVisi, failedLayoutVisi, loadingProVisi, thumbVisi, bottomProVisi, replayViewVisi)
        bottomLayout.visibility = View.INVISIBLE
    }

    override fun setTinyPausedIcon() {
        tinyStartBtn.background = context.resources.getDrawable(R.drawable.video_pause_icon)
    }

    override fun setTinyPlayingIcon() {
    }

    /**
     * Taps are told apart by view id: tiny_video_start starts playback and hides the button, and
     * any other click only pauses, and only while playing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tiny_video_start){
            handleStartBtnClick()
            tinyStartBtn.visibility = View.INVISIBLE
        }else{
            if (isPlaying) pause()
        }
    }

    override fun changeUIWithPause() {
        super.changeUIWithPause()
        tinyStartBtn.visibility = View.VISIBLE
    }

    /**
     * Empty and with no super call, so the base class's toggle does not run for this view.
     */
    override fun toggleNormalControlView() {

    }

    override fun changeUIWithComplete() {
    }
}
