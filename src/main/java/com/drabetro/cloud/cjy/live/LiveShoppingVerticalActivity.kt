/*
 * Runs a vertical live-shopping screen for the item passed in the intent. It loads the live detail
 * and then does one of three things: plays the chosen stream seat, shows a trailer whose countdown
 * reloads the detail when it ends, or shows an overlay for a stream state that cannot play. Setup
 * runs in a fixed order. initData reads the item and registers the EventBus handlers. initView
 * wires the buttons to onClick. afterViewInit starts the websocket service and the first load. A
 * reload can come from a countdown end, a retry tap or a refresh notice from the socket, and each
 * one re-runs the whole binding chain on the shared liveDetail. onDestroy releases the player,
 * stops the service, unregisters from EventBus and records the time spent.
 */
package com.drabetro.cloud.cjy.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.helper.ShareLauncher
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.view.BadgeView
import com.drabetro.cloud.cjy.live.view.BarrageView
import com.drabetro.cloud.cjy.live.view.FlowLikeView
import com.drabetro.cloud.cjy.live.view.LiveShoppingVideoView
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.statistics.StatisticsManager
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.BackgroundShape
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_vertical_activity.*
import org.json.JSONObject
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * 综合直播（直播带货）
 */
class LiveShoppingVerticalActivity : BaseActivity() {

    /**
     * Built on the first tap of the more-seats arrow and shown again on later taps.
     */
    private var moreSeatsDialog: Dialog? = null

    /**
     * Read from the "newItem" extra; its contentid and siteid key every request, the websocket
     * service and the filter in onMessage.
     */
    private var newItem: NewItem? = null
    /**
     * Stays null until the first successful load; each later successful load with a non-null body
     * replaces it.
     */
    private var liveDetail: LiveDetailEntity? = null
    /**
     * Reset from the server like_count in every bindLiveInfo call, then raised by one locally
     * after a successful like.
     */
    private var likeCount = 0
    /**
     * Set only after a successful like request and never cleared, so a reload still shows the
     * liked icon.
     */
    private var liked = false

    /**
     * Filled by bindTabs from the "summary" tab and shown by the description button.
     */
    private var summaryContent: String? = null
    /**
     * Kept so onDestroy can stop the same service that startLiveService started.
     */
    private var serviceIntent: Intent? = null
    private var enterTime: Long = System.currentTimeMillis()
    /**
     * The countdown currently in use for the trailer; it is set to null once the start time has
     * passed.
     */
    private var countdownView: CountdownView? = null
    private var commentTitle: String? = null
    private var summaryTitle: String? = null
    private var goodsTitle: String? = null
    /**
     * The seat last handed to applySeat; onResume restarts playback only when its status is 2.
     */
    private var currentSeat: Seat? = null
    /**
     * Created only when the item has a positive task_id; every use goes through ?. and does
     * nothing otherwise.
     */
    private var learnTask: LearnHelper? = null
    /**
     * Statuses 2 and 3 count as on air; this gates the seats arrow, the barrage and the swipe
     * handling.
     */
    private fun isLiveOnAir(): Boolean {
        return liveDetail != null && (liveDetail!!.status == 2 || liveDetail!!.status == 3)
    }

    /**
     * True while the stream-state overlay is gone; swipes are tracked only then.
     */
    private fun isStreamStateHidden(): Boolean {
        return findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility == View.GONE
    }

    /**
     * If contentid is empty, the screen is closed through finishActi.
     */
    override fun initData(savedInstanceState: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        if (TextUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
        }
        StatusBarHelper.setStatusBar(this, 0, false)
        // The handlers are registered by method name, and both named methods carry @Keep so code
        // shrinking leaves them in place.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java)
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_vertical_activity
    }

    /**
     * Every button here reports to this activity's onClick; streamStateBtn is wired later, in
     * handleStreamState.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.closeView)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.moreSeatsLayout)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.commentView)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.shareBtn)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.commentBtn)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.desBtn)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.shoppingBtn)!!.setOnClickListener(this)
        findViewById<FlowLikeView>(R.id.zanBtn)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.trailerView)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.viewersView)!!.setBackground(ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_13DP), ContextCompat.getColor(this, R.color.color_33000000)))

        val shape = BackgroundShape(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
            ContextCompat.getColor(this, R.color.color_33000000), 0, 0,
            ContextCompat.getColor(this, R.color.color_232323),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_4DP),
            booleanArrayOf(true, true, true, true)
        )
        findViewById<CountdownView>(R.id.centerCountdownView)!!.setBackground(shape)

        // A tap on the failed state shows loading again and repeats the detail request.
        findViewById<LoadingView>(R.id.loadingView)!!.setFailedClickListener {
            findViewById<LoadingView>(R.id.loadingView)!!.startLoading()
            loadDetail()
        }
        // A null task_id is treated as 0, so no learning task is made.
        if ((newItem?.task_id ?: 0) > 0) {
            learnTask = LearnHelper()
        }
    }

    override fun afterViewInit() {
        // When a played video ends, the trailer countdown in use, if any, is shown; with no
        // countdown nothing changes.
        videoView.setOnCompletionListener { countdownView?.visibility = View.VISIBLE }
        // The socket service starts before the detail request, so messages can arrive while
        // liveDetail is still null.
        startLiveService()
        findViewById<LoadingView>(R.id.loadingView)!!.startLoading()
        loadDetail()
        learnTask?.startLearn()
    }

    /**
     * 详情
     */
    private fun loadDetail() {
        // The request is keyed by the item's contentid and siteid and by the current member id.
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this), LiveDetailEntity::class.java, object : CmsBackgroundSubscriber<LiveDetailEntity>(this) {
            override fun onSuccess(detailEntity: LiveDetailEntity?) {
                // enterTime starts when the screen is made and is reset on every successful load,
                // so the read time recorded in onDestroy counts from the latest load, if any.
                enterTime = System.currentTimeMillis()
                // Integral for reading is requested on every successful load, including reloads.
                ActivityUtils.earnIntegral(this@LiveShoppingVerticalActivity.activity, "SYS_READ")
                // Loading ends before the null check; a null body switches to the empty state and
                // leaves liveDetail as it was.
                findViewById<LoadingView>(R.id.loadingView)!!.loadSuccess()
                if (detailEntity == null) {
                    findViewById<LoadingView>(R.id.loadingView)!!.loadEmpty()
                    return
                }
                liveDetail = detailEntity
                // The binding steps read only liveDetail, which is assigned just above, so each
                // reload rebuilds the player, barrage, info, seats arrow and tabs from the new
                // data.
                showPlayerOrTrailer()
                showBarrage()
                bindLiveInfo()
                updateMoreSeats()
                bindTabs()
            }

            override fun onFailure(errStr: String?) {
                findViewById<LoadingView>(R.id.loadingView)!!.loadFailed()
            }
        })
    }

    private fun bindTabs() {
        // All tab buttons are hidden first, so a reload that drops a tab also hides its button;
        // titles and content from earlier loads stay in their fields.
        findViewById<ImageView>(R.id.desBtn)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.shoppingBtn)!!.visibility = View.GONE
        findViewById<BadgeView>(R.id.commentNumView)!!.visibility = View.GONE
        val tabs = liveDetail?.navigation_bars
        if (tabs.isNullOrEmpty()) {
            return
        }
        tabs.forEach {
            // Tabs with a null type are skipped, and unknown types match no branch; when a type
            // repeats, the last tab wins.
            val type = it.type ?: return@forEach
            when (type) {
                "chatroom" -> {
                    commentTitle = it.title
                    findViewById<BadgeView>(R.id.commentNumView)!!.visibility = View.VISIBLE
                }
                "summary" -> {
                    summaryContent = it.content
                    summaryTitle = it.title
                    findViewById<ImageView>(R.id.desBtn)!!.visibility = View.VISIBLE
                }
                "goods" -> {
                    goodsTitle = it.title
                    findViewById<ImageView>(R.id.shoppingBtn)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 更多机位连接箭头
     */
    private fun updateMoreSeats() {
        // For example, status 2 with two streams shows the arrow, while status 1 with three
        // streams hides it.
        if (isLiveOnAir() && (liveDetail?.stream?.size ?: 0) > 1) {
            findViewById<LinearLayout>(R.id.moreSeatsLayout)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.moreSeatsLayout)!!.visibility = View.GONE
        }
    }

    private fun bindLiveInfo() {
        findViewById<TextView>(R.id.anchor_nickname)!!.text = liveDetail?.admin_name
        imageLoader.displayImage(
            liveDetail?.admin_avatar,
            findViewById<RoundImageView>(R.id.anchor_avatar),
            ImageOptionsUtils.getOptions(R.drawable.person)
        )

        // For example, a pv_count of 12345 shows the string resource followed by "1.2w"; a missing
        // or zero count hides the view.
        val watchCount = liveDetail?.pv_count ?: 0
        findViewById<TextView>(R.id.viewersView).let {
            it.text = resources.getString(R.string.watch_person_num) + formatCount(watchCount)
            it.visibility = if (watchCount > 0) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.liveTitleView).text = liveDetail?.title
        likeCount = liveDetail?.like_count ?: 0
        findViewById<BadgeView>(R.id.zanNumView).setCount(formatCount(likeCount))
        // Only the liked icon is set here; the unliked icon is never restored.
        if (liked) {
            findViewById<ImageView>(R.id.zanIconView).setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
        }
        val commentCount = liveDetail?.chat_count ?: 0
        findViewById<BadgeView>(R.id.commentNumView).setCount(formatCount(commentCount))
    }

    /**
     * 显示直播视频或者预告
     */
    private fun showPlayerOrTrailer() {
        // Status 5 shows the banned overlay and nothing is played.
        if (liveDetail?.status == 5) {
            handleStreamState(5)
            return
        }
        // start_time is in seconds and is multiplied by 1000 to compare with the clock in
        // milliseconds. A missing value counts as 0, which gives a negative time and takes the
        // live path.
        val startTime = liveDetail?.start_time ?: 0L
        // For example, a start time 90 seconds ahead gives a time of about 90000 ms, so the
        // trailer path runs.
        val time = startTime * 1000 - System.currentTimeMillis()
        if (time <= 0) {
            findViewById<RelativeLayout>(R.id.noticeLayout)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.noticeTopView)!!.visibility = View.GONE
            countdownView = null
            // The seat is taken from the new stream list by its address, so a reload keeps the
            // seat the user picked with its new state; else, or when none is chosen yet, the first.
            currentSeat = liveDetail?.stream?.firstOrNull { it.m3u8_url == currentSeat?.m3u8_url } ?: liveDetail?.stream?.firstOrNull()
            applySeat(currentSeat)
            return
        }
        // With no trailer info, only the cover thumb is shown and no countdown starts.
        val trailer = liveDetail?.trailer_info ?: kotlin.run {
            videoView.playWithThumb(null, liveDetail?.thumb)
            return
        }
        /**
         * 直播预告样式，1，倒计时在屏幕中间 2，倒计时在屏幕上方
         */
        when (trailer.style) {
            2 -> {
                findViewById<LinearLayout>(R.id.noticeTopView)!!.visibility = View.VISIBLE
                countdownView = findViewById(R.id.topCountdownView)
                findViewById<TextView>(R.id.noticeTopTextView).text = trailer.title
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.noticeLayout)!!.visibility = View.VISIBLE
                countdownView = findViewById(R.id.centerCountdownView)
                findViewById<TextView>(R.id.noticeCenterTextView).text = trailer.title
            }
        }
        // Counts down the remaining milliseconds; at the end the detail is reloaded, and by then
        // the time is not positive, so the live path runs.
        countdownView?.start(time)
        countdownView?.setOnCountdownEndListener { loadDetail() }
        // The trailer video is loaded with its cover image; it does not start until the trailer
        // button calls startPlayback.
        videoView.playWithThumb(trailer.url, trailer.image_url)
    }

    /**
     * 显示弹幕
     */
    private fun showBarrage() {
        // The barrage is only ever made visible here, never hidden again by a reload.
        if (liveDetail?.bullet_status == 1 && isLiveOnAir()) {
            findViewById<BarrageView>(R.id.barrageView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Each branch looks up its view again by id and compares it with the clicked view.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.closeView)!!) {
            finishActi(this, 1)
        } else if (v == findViewById<LinearLayout>(R.id.moreSeatsLayout)!!) {
            // The dialog is built once and reused, so it keeps the stream list from the first time
            // it was opened; a picked seat is taken from the latest list by its address.
            if (moreSeatsDialog == null) {
                // The dialog's view argument is unused; only the picked seat is applied.
                moreSeatsDialog = LiveDialogs.showMoreSeatsDialog(this, liveDetail?.stream) { view, seat ->
                    applySeat(liveDetail?.stream?.firstOrNull { it.m3u8_url == seat.m3u8_url } ?: seat)
                }
            } else {
                moreSeatsDialog!!.show()
            }
        } else if (v == findViewById<TextView>(R.id.commentView)!!) {
            openComment()
        } else if (v == findViewById<ImageView>(R.id.shareBtn)!!) {
            shareLive()
        } else if (v == findViewById<ImageView>(R.id.commentBtn)!!) {
            // Keeps onPause from pausing the video while the comment screen covers this one;
            // onResume turns it back on.
            autoPause = false
            val intent = Intent(this, LiveCommentDialogActivity::class.java)
            intent.putExtra("newItem", newItem)
            intent.putExtra("title", commentTitle)
            startActivity(intent)
            AnimationUtil.setActivityAnimation(activity, 7)
        } else if (v == findViewById<ImageView>(R.id.desBtn)!!) {
            // Shows the summary title and content filled in by bindTabs; both stay null if there
            // was no summary tab.
            LiveDialogs.showBottomDialog(this, summaryTitle, summaryContent)
        } else if (v == findViewById<ImageView>(R.id.shoppingBtn)!!) {
            autoPause = false
            val intent = Intent(this, LiveGoodsDialogActivity::class.java)
            intent.putExtra("newItem", newItem)
            intent.putExtra("title", goodsTitle)
            startActivity(intent)
            AnimationUtil.setActivityAnimation(activity, 7)
        } else if (v == findViewById<FlowLikeView>(R.id.zanBtn)!!) {
            likeLive()
        } else if (v == findViewById<TextView>(R.id.trailerView)!!) {
            // Hides the centre notice and starts the trailer video loaded by showPlayerOrTrailer.
            findViewById<RelativeLayout>(R.id.noticeLayout)!!.visibility = View.GONE
            videoView.startPlayback()
        } else if (v == findViewById<TextView>(R.id.streamStateBtn)) {
            // handleStreamState never stores 2, so this branch holds only while the initial value
            // is unchanged.
            if (streamState == 2) {
                findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility = View.GONE
            } else if (streamState == 3) {
                findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility = View.GONE
                findViewById<LoadingView>(R.id.loadingView)!!.startLoading()
                loadDetail()
            } else {
                // Statuses 1 and 5 label the button as going back, and the button closes the
                // screen.
                finish()
            }
        }
    }

    private fun shareLive() {
        // The share is reported to the server before the share sheet opens; getShareEntity returns
        // null when no detail has loaded.
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        ShareLauncher.share(this, getShareEntity())
    }

    private fun getShareEntity(): NewsDetailEntity? {
        if (liveDetail == null) return null
        val detailEntity = NewsDetailEntity()
        detailEntity.appId = 1060
        detailEntity.title = liveDetail!!.title
        detailEntity.contentid = newItem?.contentid
        detailEntity.share_url = liveDetail!!.share_info?.share_url
        detailEntity.summary = liveDetail!!.share_info?.desc
        detailEntity.share_image = liveDetail!!.share_info?.logo_url
        return detailEntity
    }

    private var commentEnabled = true
    private fun openComment() {
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }
        // Users who are not logged in are sent to login, and no comment screen opens.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
            return
        }
        autoPause = false
        val liveid = newItem?.contentid + ""
        val intent = Intent(this, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", liveid)
        intent.putExtra("shareSiteId", newItem?.siteid)
        // Opened for a result with request code 500; autoPause is turned off above for the same
        // reason as in onClick.
        startActivityForResult(intent, 500)
        AnimationUtil.setActivityAnimation(this, 7)
    }

    /**
     * When false, the next onPause leaves the video playing; onResume sets it back to true.
     */
    private var autoPause = true
    override fun onPause() {
        super.onPause()
        // Pauses only video that is playing, and only when no overlay screen was opened on
        // purpose.
        if (videoView.isPlaying && autoPause) {
            videoView.pause()
        }
        learnTask?.pauseLearn()
    }

    override fun onResume() {
        super.onResume()
        if (!autoPause) {
            autoPause = true
        }
        // While a countdown is showing, the trailer is in charge and the live stream must not be
        // started; learning still resumes.
        if (countdownView?.visibility == View.VISIBLE) {
            learnTask?.resumeLearn()
            return
        }
        // Playback is restarted only for a seat whose status is 2; other states keep their
        // overlay.
        if (!videoView.isPlaying) {
            if (currentSeat != null && currentSeat!!.status == 2) {
                videoView.startPlayback()
            }
        }
        learnTask?.resumeLearn()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Player release, service stop and unregistering all run before the statistics, so no
        // further socket events or reloads reach this screen.
        videoView.release(true)
        serviceIntent?.let {
            stopService(it)
        }
        EventBus.getDefault().unregister(this)
        newItem?.let {
            // The duration is measured from enterTime, which is set by the latest successful
            // detail load, or when the screen was made if none succeeded.
            StatisticsManager.getInstance().recordNewsDuration(this, it.appid, it.contentid.toString(), it.title, System.currentTimeMillis() - enterTime, it.siteid, it.pageSource, "", "0")
            // The duration is computed again for the live log, from the same enterTime.
            CTMediaCloudRequest.getInstance().postLiveLog(it.contentid, it.siteid, System.currentTimeMillis() - enterTime, String::class.java)
            learnTask?.stopLearn(this, it)
        }
    }

    /**
     * The x position of the last ACTION_DOWN, from which each move and lift measures its
     * horizontal distance.
     */
    private var downX = 0f

    /**
     * The swipe moves only the info layout and never consumes the event; the event always goes on
     * to super, so taps still reach the buttons.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!isLiveOnAir() || !isStreamStateHidden()) {
            return super.dispatchTouchEvent(ev)
        }
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = it.x
                    LogUtils.log("dispatchTouchEvent", "ACTION_DOWN:downX = $downX")
                    // Each touch down tells the learning task the user is still active.
                    learnTask?.keepLearning()
                }
                MotionEvent.ACTION_MOVE -> {
                    val distanceX = it.x - downX
                    LogUtils.log("dispatchTouchEvent", "ACTION_MOVE:::::::distanceX = $distanceX")
                    // The info layout follows the finger horizontally.
                    findViewById<RelativeLayout>(R.id.infoLayout).translationX = distanceX
                }
                MotionEvent.ACTION_UP -> {
                    val distanceX = it.x - downX
                    LogUtils.log("dispatchTouchEvent", "ACTION_UP:::::::::::::::distanceX = $distanceX")
                    val screenWidth = ScreenUtils.getScreenWidth(this)
                    val animationLayout = findViewById<RelativeLayout>(R.id.infoLayout)
                    // The threshold is a third of the screen width, using integer division. On a
                    // 1080 px screen that is 360 px: a 400 px swipe right sets translationX to
                    // 1080, off screen, and a 200 px swipe returns it to 0.
                    if (abs(distanceX) > screenWidth / 3) {
                        animationLayout.translationX = if (distanceX > 0) screenWidth.toFloat() else -screenWidth.toFloat()
                    } else {
                        animationLayout.translationX = 0f
                    }
                }
                else -> {}
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Holds the last non-playable status shown in the overlay; onClick reads it to choose the
     * button action.
     */
    private var streamState = 2

    /**
     * Stops the current player, then starts the given seat, or shows the cover when the seat is
     * null.
     */
    private fun applySeat(seat: Seat?) {
        currentSeat = seat
        videoView.onDestroy()
        if (seat == null) {
            videoView.playWithThumb(null, liveDetail?.thumb)
            return
        }
        // Playback starts only when handleStreamState allows it; otherwise the overlay stays up
        // for that status.
        if (handleStreamState(seat.status)) {
            videoView.playWithThumb(seat.m3u8_url, seat.thumb)
            videoView.startPlayback()
        }
    }

    /**
     * 直播流状态：1，等待直播中，2，正常，3，连接异常，5，内容违规；返回是否可以播放
     */
    private fun handleStreamState(status: Int): Boolean {
        // Statuses 1, 3 and 5 show the overlay and return false. Status 2 and any other value
        // hide it and return true.
        if (status == 2) {
            findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility = View.GONE
            return true
        }
        findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility = View.VISIBLE
        // The button listener is set each time the overlay is shown; its click is handled in
        // onClick by streamState.
        findViewById<TextView>(R.id.streamStateBtn).setOnClickListener(this)
        streamState = status
        when (status) {
            1 -> {//等待中
                findViewById<ImageView>(R.id.streamStateIV).setImageResource(R.drawable.live_shopping_stream_state_empty)
                findViewById<TextView>(R.id.streamStateTV).text = getString(R.string.live_start_soon)
                findViewById<TextView>(R.id.networkTV).text = getString(R.string.stay_tuned)
                findViewById<TextView>(R.id.streamStateBtn).text = getString(R.string.go_back)
                return false
            }
            3 -> {//连接异常
                findViewById<ImageView>(R.id.streamStateIV).setImageResource(R.drawable.live_shopping_stream_state_disconnected)
                findViewById<TextView>(R.id.streamStateTV).text = getString(R.string.live_disconnected)
                findViewById<TextView>(R.id.networkTV).text = getString(R.string.live_check_network)
                findViewById<TextView>(R.id.streamStateBtn).text = getString(R.string.refresh_retry)
                return false
            }
            5 -> {//非法内容
                findViewById<ImageView>(R.id.streamStateIV).setImageResource(R.drawable.live_shopping_stream_state_ban)
                findViewById<TextView>(R.id.streamStateTV).text = getString(R.string.live_non_compliance)
                findViewById<TextView>(R.id.networkTV).text = getString(R.string.please_watch_other_content)
                findViewById<TextView>(R.id.streamStateBtn).text = getString(R.string.go_back)
                return false
            }
        }
        findViewById<RelativeLayout>(R.id.streamStateLayout)!!.visibility = View.GONE
        return true
    }

    /**
     * Once liked, a tap only plays the floating like animation and sends no request.
     */
    private fun likeLive() {
        if (liked) {
            findViewById<FlowLikeView>(R.id.zanBtn)!!.addLikeView()
            return
        }
        // Sends an "up" like for this item, site and member.
        CTMediaCloudRequest.getInstance().zanLive(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this), "up", String::class.java, object : CmsBackgroundSubscriber<String>(this) {
            override fun onSuccess(result: String?) {
                ActivityUtils.earnIntegral(this@LiveShoppingVerticalActivity.activity, "SYS_LIKE")
                liked = true
                if (liked) {
                    // Only the local count is raised; the next reload replaces it with the
                    // server's like_count.
                    likeCount++
                    findViewById<ImageView>(R.id.zanIconView).setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
                }
                findViewById<BadgeView>(R.id.zanNumView).setCount(formatCount(likeCount))
            }

            // A failed like changes nothing, so the next tap tries again.
            override fun onFailure(errStr: String?) {

            }
        })
    }

    /**
     * Passes the item's contentid and siteid as "liveId" and "siteId" to the socket service.
     */
    private fun startLiveService() {
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent?.putExtra("liveId", newItem?.contentid)
        serviceIntent?.putExtra("siteId", newItem?.siteid)
        startService(serviceIntent)
    }

    @Keep
    @Throws(java.lang.Exception::class)
    fun onMessage(liveWebSocketEvent: LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + liveWebSocketEvent.message)
        // A missing siteid falls back to a fixed site id, and events for any other live or site
        // are ignored.
        val siteid = newItem?.siteid ?: "10121"
        if (liveWebSocketEvent.liveId != newItem?.contentid || liveWebSocketEvent.shareSiteId != siteid) {
            return
        }
        val json = JSONObject(liveWebSocketEvent.message)
        // getString throws when "notice" is absent, and the method declares that exception. A
        // message equal to the refresh key reloads the detail instead of being shown.
        val notice = json.getString("notice")
        if (notice == LiveWebSocketService.liveStreamRefreshKey) {
            loadDetail()
            return
        }
        val barrage = FastJsonTools.createJsonBean(liveWebSocketEvent.message, BarrageEntity::class.java)
        // The barrage item is added on the UI thread through runOnUiThread.
        runOnUiThread {
            findViewById<BarrageView>(R.id.barrageView).addBarrage(barrage)
        }
    }

    /**
     * 格式化数量，不足1000直接显示，不足10000显示几点几k，否则显示几点几w
     */
    private fun formatCount(count: Int): String {
        // Integer division drops digits before scaling, and "#.#" drops a trailing .0. For
        // example, 999 gives "999", 1000 gives "1k", 1299 gives 12/10.0 = "1.2k", 10000 gives
        // "1w", and 56789 gives 56/10.0 = "5.6w". Negative counts are returned unchanged.
        val format = DecimalFormat("#.#")
        if (count < 1000) {
            return count.toString()
        } else if (count < 10000) {
            return format.format(count / 100 / 10f.toDouble()) + "k"
        } else {
            return format.format(count / 1000 / 10f.toDouble()) + "w"
        }
    }

    /**
     * Only LIVE_PAUSE acts, pausing the player; LIVE_PLAY and any other status do nothing.
     */
    @Keep
    fun onLiveStateChange(entity: EBLiveShoppingStateEntity) {
        when (entity.liveStatus) {

            EBLiveShoppingStateEntity.LIVE_PLAY -> {


            }
            EBLiveShoppingStateEntity.LIVE_PAUSE -> {

                findViewById<LiveShoppingVideoView>(R.id.videoView)!!.pause()
            }
            else -> {

            }
        }
    }

}
