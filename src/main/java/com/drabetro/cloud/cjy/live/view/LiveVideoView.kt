/*
 * A 16:9 video player view for live shopping, built on an IJK base player that calls back into it
 * through changeUIWithState, the id getters and the icon hooks. Callers feed it through loadVideo
 * (or playVideo and loadPreview). It then shows either the disconnected layout or the player, with
 * an optional countdown notice and thumbnail, and startIfReady begins playback. Playback states
 * drive overlays, controls and the seek bar. ProgressUpdater repeats every second while playback
 * is not live. The barrage switch keeps its on/off state as a Boolean in its tag. The switch
 * appears only in full screen, and only when barrage is enabled.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.ViewUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import com.zt.player.BaseIjkVideoView
import com.zt.player.CTUtils
import com.zt.player.ijk.widget.media.IjkPlayerSettings
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_video_view.view.*
import java.lang.ref.WeakReference

class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIjkVideoView(context, attr, defStyleAttr) {
    /**
     * Read once at construction; init uses it to size the player, so later rotations do not change
     * the normal-screen size.
     */
    private var screenWidth = ScreenUtils.getScreenWidth(context)
    // 只有为 2 时才加载并播放视频，其他值显示断开连接布局
    private var videoType: Int = 2
    /**
     * Starts from the caller's flag, but onPlaying overwrites it from the real duration; it gates
     * the seek bar, total time and progress timer.
     */
    private var isLive = false
    private var disconnectListener: (() -> Unit)? = null
    /**
     * Nullable: only true shows the barrage switch in full screen, so false and never-set behave
     * the same.
     */
    private var barrageEnabled: Boolean? = null
    private var barrageListener: ((isVisible: Boolean) -> Unit?)? = null
    private var countdownView: CountdownView? = null
    private var noticeView: View? = null

    /**
     * A single instance, so removeCallbacks in the timer methods can find and drop the pending
     * run.
     */
    private val progressUpdater = ProgressUpdater(this)

    /**
     * Returns true to consume every touch on the surface; only ACTION_UP toggles controls, and not
     * while the replay overlay is showing.
     */
    private val surfaceTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            if (replayView.visibility != View.VISIBLE) {
                toggleControls()
            }
        }
        true
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // Progress is a percentage, e.g. a duration of 200000 and progress 25 seek to
                // 50000; programmatic updates (fromUser false) do not seek.
                val newPosition = getDuration() * progress / 100
                seekBar.progress = progress
                seekTo(newPosition)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    init {
        // Integer 16:9 height, e.g. a width of 1080 gives 1080*9/16 = 607.
        applySize(screenWidth, screenWidth * 9 / 16)
        surface_container.setOnTouchListener(surfaceTouchListener)
        // The tag must hold a Boolean before updateBarrageIcon or a click casts it; true means
        // barrage is shown.
        barrageSwitch.tag = true
        barrageSwitch.setOnClickListener {
            // Flips the state and notifies barrageListener, unlike setBarrageVisible, which sets
            // it silently.
            val shouldShow = !(barrageSwitch.tag as Boolean)
            barrageSwitch.tag = shouldShow
            barrageView.visibility = if (shouldShow) View.VISIBLE else View.GONE
            updateBarrageIcon()
            barrageListener?.invoke(shouldShow)
        }
        barrageView.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(seekBarListener)
        seekBar.isPressed = true

        disconnnectedBtn.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP), ContextCompat.getColor(context, R.color.color_DF1819))
        disconnnectedBtn.setOnClickListener(this)
    }

    fun setChangeBarrageListener(listener: ((isVisible: Boolean) -> Unit?)?) {
        barrageListener = listener
    }

    /**
     * Order matters: the type and title are applied first, and a non-2 type returns before any
     * path, notice or thumbnail is set.
     */
    fun loadVideo(videoUrl: String?, title: String?, thumbUrl: String?, isLive: Boolean, isShowNotice: Boolean, noticeContent: String?, startTime: Long, videoType: Int, listener: CountdownView.OnCountdownEndListener?) {
        // Clearing the URL first means that on the disconnected branch startIfReady sees an empty
        // URL and does not start.
        this.videoUrl = null
        this.videoType = videoType
        this.isLive = isLive
        videoTitle.text = title
        showTopLayout()
        when (videoType) {
            2 -> {
                disconnnectedLayout.visibility = View.GONE
            }
            else -> {
                showDisconnectedLayout()
                return
            }
        }
        setVideoPath(videoUrl)
        setPlayingIcon();
        // A countdown notice is built only for a positive start time; playVideo and loadPreview
        // pass 0 and get none.
        if (startTime > 0) {
            showCountdownNotice(isShowNotice, noticeContent, startTime, listener)
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbView.visibility = View.GONE
        } else {
            thumbView.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(thumbUrl, thumbView)
        }
    }

    /**
     * Always ends on the disconnected layout, whatever state the player was in.
     */
    fun setVideoTitle(title: String?) {
        videoTitle.text = title
        showTopLayout()
        showDisconnectedLayout()
    }

    private fun showDisconnectedLayout() {
        disconnnectedLayout.visibility = View.VISIBLE
    }

    override fun changeUIWithState(state: Int) {
        super.changeUIWithState(state)
        when (state) {
            // Maps base-player states to overlays; buffering start and end only toggle the loading
            // indicator.
            STATE_PREPARING -> onPreparing()
            STATE_PLAYING -> onPlaying()
            STATE_PAUSE -> onPaused()
            STATE_COMPLETE -> onCompleted()
            STATE_ERROR -> onError()
            STATE_BUFFERING_START -> showLoading()
            STATE_BUFFERING_END -> hideLoading()
        }
    }

    private fun onPreparing() {
        showLoading()
        hideReplayView()
        hideErrorLayout()
    }

    private fun onCompleted() {
        // Re-shows whichever countdown notice showCountdownNotice picked, if any, together with
        // the replay overlay.
        noticeView?.visibility = View.VISIBLE
        replayView.visibility = View.VISIBLE
        showTopLayout()
        setPausedIcon()
        resetProgressAndTime()
    }

    /**
     * Pauses and tears the player down, then hides the surface so only the failure layout and top
     * bar remain.
     */
    private fun onError() {
        failLayout.visibility = View.VISIBLE
        pausePlayer()
        onDestroy()
        showTopLayout()
        hideBottomLayout()
        hideLoading()
        surfaceContainer.visibility=View.GONE
    }

    private fun pausePlayer() {
        pause()
    }

    private fun onPlaying() {
        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PLAY))
        surfaceContainer.visibility = View.VISIBLE
        // A non-positive duration is treated as a live stream, which overrides the isLive value
        // given to loadVideo.
        isLive = getDuration() <= 0
        updateSeekBarVisibility()
        showControls()
    }

    private fun onPaused() {
        hideLoading()
        hideReplayView()
    }

    private fun showTopLayout() {
        topLayout.visibility = View.VISIBLE
    }

    private fun hideBottomLayout() {
        bottomLayout.visibility = View.GONE
    }

    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // INVISIBLE rather than GONE, so the loading layout keeps its space.
        loadingLayout.visibility = View.INVISIBLE
    }

    private fun updateSeekBarVisibility() {
        // INVISIBLE keeps the seek bar's layout space for live streams, so the bottom bar does not
        // shift.
        seekBarLayout.visibility = if (isLive) View.INVISIBLE else View.VISIBLE
    }

    private fun hideErrorLayout() {
        failLayout.visibility = View.GONE
    }

    private fun hideReplayView() {
        replayView.visibility = View.GONE
    }

    private fun showControls() {
        topLayout.visibility = View.VISIBLE
        bottomLayout.visibility = View.VISIBLE
        if (!isLive) {
            // Total time is shown only for non-live media, where a duration exists.
            totalTimeView.text = CTUtils.stringForTime(getDuration())
        }
    }

    fun playVideo(videoUrl: String?, videoTitle: String?, thumbUrl: String?, isLive: Boolean, videoType: Int) {
        // No notice and no countdown listener; startTime 0 skips the countdown.
        loadVideo(videoUrl, videoTitle, thumbUrl, isLive, false, null, 0, videoType, null)
    }

    fun loadPreview(title: String?, thumbUrl: String?) {
        // Type 2 keeps the disconnected layout hidden, so the title and thumbnail show without a
        // video URL.
        loadVideo(null, title, thumbUrl, false, false, null, 0, 2, null)
    }

    fun startIfReady() {
        // Starts only when idle, with a non-empty URL and the playable type; the trailer button
        // also calls this.
        if (!isPlaying && !TextUtils.isEmpty(videoUrl) && videoType == 2) {
            handleStartBtnClick()
        }
    }

    fun setBarrageEnabled(enabled: Boolean) {
        barrageEnabled = enabled
    }

    /**
     * 单独控制弹幕开关
     */
    fun setBarrageVisible(visible: Boolean) {
        // Does not call barrageListener, so callers can sync the state without feedback loops.
        barrageView.visibility = if (visible) View.VISIBLE else View.GONE
        barrageSwitch.tag = visible
        updateBarrageIcon()
    }

    fun addBarrage(barrage: BarrageEntity) {
        barrageView.addBarrage(barrage)
    }

    /**
     * isShowNotice selects the top notice and its countdown, otherwise the centred ones; later
     * code such as onCompleted uses the choice stored in noticeView and countdownView.
     */
    private fun showCountdownNotice(isShowNotice: Boolean, content: String?, startTime: Long, listener: CountdownView.OnCountdownEndListener?) {
        if (isShowNotice) {
            noticeView = noticeTopView
            countdownView = topCountdownView
            noticeTopTextView.text = content
        } else {
            noticeView = noticeLayout
            countdownView = centerCountdownView
            noticeCenterTextView.text = content
        }
        noticeView?.visibility = View.VISIBLE
        // This runs after setVideoPath in loadVideo, so it sees whatever that call left in
        // videoUrl; with no URL, there is no trailer to offer.
        if (TextUtils.isEmpty(videoUrl)) {
            watchTrailerView.visibility = View.GONE
        }
        watchTrailerView.setOnClickListener {
            noticeView?.visibility = View.GONE
            startIfReady()
        }
        countdownView?.start(startTime)
        // Passes the chosen countdownView on to the caller's listener rather than the view given
        // to the callback.
        countdownView?.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onCountdownEnd(cv: CountdownView?) {
                listener?.onCountdownEnd(countdownView)
            }
        })
    }

    private fun applySize(width: Int, height: Int) {
        // 设置播放窗口的宽高
        val lp = root_layout.layoutParams
        lp.width = width
        lp.height = height
        root_layout.layoutParams = lp
        // The stored origin size is what changeToNormalScreen restores after full screen.
        setOriginWidth(width)
        setOriginHeight(height)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_video_view
    }

    override fun getSurfaceContainerId(): Int {
        return com.cj.yun.yunshangzaoyang.R.id.surface_container
    }

    override fun getPlayBtnId(): Int {
        return R.id.playBtn
    }

    override fun getFullScreenBtnId(): Int {
        return R.id.viewZoom
    }

    override fun getHdBtnId(): Int {
        return 0
    }

    override fun getBackBtnId(): Int {
        return R.id.backView
    }

    override fun getVideoLockedBtnId(): Int {
        return 0
    }

    override fun getReplayViewLayoutId(): Int {
        return R.id.video_replay_layout
    }

    override fun getReplayViewId(): Int {
        return R.id.video_replay
    }

    override fun handleHDBtnClick() {

    }

    override fun hideNormalControlView() {

    }

    override fun hideTinyControlView() {

    }

    override fun changeToFullScreen() {
        super.changeToFullScreen()
        val lp = root_layout.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        root_layout.layoutParams = lp
        // In full screen the switch appears only when barrage was enabled as true.
        barrageSwitch.visibility = if (barrageEnabled == true) View.VISIBLE else View.GONE
    }

    override fun changeToNormalScreen() {
        super.changeToNormalScreen()
        val lp = root_layout.layoutParams
        lp.width = originWidth
        lp.height = originHeight
        root_layout.layoutParams = lp
        // The barrage switch is never shown in normal screen.
        barrageSwitch.visibility = View.GONE
    }

    override fun startProgressTimer() {
        // Live streams get no progress updates; removing before posting keeps a single repeating
        // chain.
        if (!isLive) {
            removeCallbacks(progressUpdater)
            post(progressUpdater)
        }
    }

    override fun cancelProgressTimer() {
        if (!isLive) {
            removeCallbacks(progressUpdater)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // super.onClick handles the base buttons first; here a tap on the barrage layer toggles
        // controls unless replay is shown, and the disconnected button calls the listener from
        // setDisconnectedListener.
        when (v) {
            barrageView -> {
                if (replayView.visibility == View.VISIBLE) {
                    return
                }
                toggleControls()
            }
            disconnnectedBtn -> {
                disconnectListener?.invoke()
            }

        }
    }

    private fun toggleControls() {
        // The bottom bar's visibility decides the direction, so the top and bottom bars move
        // together.
        if (bottomLayout.visibility == View.VISIBLE) {
            hideControlsAnimated()
        } else {
            showControlsAnimated()
        }
    }

    private fun showControlsAnimated() {
        ViewUtil.setMarqueeText(videoTitle)
        ViewUtil.EntryFromButtom(context, bottomLayout)
        ViewUtil.EntryFromTop(context, topLayout)
    }

    private fun hideControlsAnimated() {
        ViewUtil.LeaveFromButtom(context, bottomLayout)
        ViewUtil.LeaveFromTop(context, topLayout)
    }

    override fun setBackBtnIcon() {
        BgTool.setTextColorAndIcon(context, backBtn as TextView, R.string.text_icon_contribution_back)
    }

    override fun setFullScreenBtnZoomInIcon() {
        // Both full-screen hooks set the same drawable, so the icon does not change between modes.
        fullScreenBtn.background = ContextCompat.getDrawable(context, R.drawable.live_shopping_fullscreen_icon)
    }

    override fun setFullScreenBtnZoomOutIcon() {
        fullScreenBtn.background = ContextCompat.getDrawable(context, R.drawable.live_shopping_fullscreen_icon)
    }

    override fun initHDPopupWindow() {

    }

    override fun getSettings(): IjkPlayerSettings {
        val settings = IjkPlayerSettings()
        // Renders through a TextureView instead of a SurfaceView.
        settings.setEnableSurfaceView(false)
        settings.setEnableTextureView(true)
        return settings
    }

    override fun setBufferProgress(bufferProgress: Int) {

    }

    override fun setPlayingIcon() {
        playBtn.background = ContextCompat.getDrawable(context, R.drawable.video_paly)
    }

    override fun setPausedIcon() {
        playBtn.background = ContextCompat.getDrawable(context, R.drawable.video_pause)
    }

    override fun surfaceContainerClick() {

    }

    private fun updateBarrageIcon() {
        // The icon reflects the tag, so the tag must be updated before this call, as both barrage
        // paths do.
        val visible = barrageSwitch.tag as Boolean
        barrageSwitch.setImageResource(if (visible) R.drawable.live_shopping_barrage_icon_fullscreen else R.drawable.live_shopping_close_barrage_icon_fullscreen)
    }

    private fun updateProgress() {
        if (isLive) return
        if (getCurrentPosition() > 0) {
            playTimeView.text = CTUtils.stringForTime(getCurrentPosition())
            // Percentage of duration, e.g. a position of 30000 of 120000 gives 25; the secondary
            // progress shows the buffered percentage.
            val progress = (100 * getCurrentPosition() / getDuration())
            seekBar.progress = progress
            seekBar.secondaryProgress = getBufferedPercentage()
        } else {
            // A position of zero or less shows the initial time string and an empty bar.
            playTimeView.text = context.getString(R.string.initial_time)
            seekBar.progress = 0
        }
    }

    private class ProgressUpdater(playerView: LiveVideoView) : Runnable {
        /**
         * A weak reference, so the posted runnable does not keep a detached view alive; once the
         * view is collected, the chain stops.
         */
        private val viewRef = WeakReference(playerView)

        override fun run() {
            val target = viewRef.get()
            if (target != null) {
                target.updateProgress()
                // Reschedules itself every 1000 ms until cancelProgressTimer removes it.
                target.postDelayed(this, 1000)
            }
        }
    }


    fun setDisconnectedListener(disconnectListener: () -> Unit) {
        this.disconnectListener = disconnectListener
    }

}
