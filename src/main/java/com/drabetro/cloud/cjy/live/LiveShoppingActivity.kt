/*
 * Shows one live-shopping broadcast. It reads a NewItem from the intent, fetches the live detail
 * over the network, and fills the video player, stream seat picker, status tags, counters and a
 * pager of tabs from it. Each successful loadLiveDetail refreshes those views, and it is called
 * again on retry, on player disconnect, when the trailer countdown ends and on a stream-refresh
 * socket message. A LiveWebSocketService started with the content and site ids sends
 * LiveWebSocketEvent objects back through EventBus, and these become reloads or barrage items. App
 * bar scrolling and the pack-up buttons animate the video between full size and a shrunken corner
 * view, keeping expanded, lastOffset and the derived distances in step, while lifecycle callbacks
 * pause and resume the player and the optional learn task.
 */
package com.drabetro.cloud.cjy.live

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.helper.ShareLauncher
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.LiveShoppingTab
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.fragment.LiveGoodsFragment
import com.drabetro.cloud.cjy.live.fragment.LiveLinkFragment
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingChatFragment
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.statistics.StatisticsManager
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.fragments.LinkFragment
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.calnolor.cj_yun.R
import com.zt.player.BaseIjkVideoView
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.live_shopping_activity.*
import org.json.JSONObject

class LiveShoppingActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener,
    BaseIjkVideoView.FullScreenListener {

    /**
     * Last non-null detail from the server. It stays null until the first successful load, and
     * while null the share entity is null and onDestroy skips duration reporting.
     */
    private var liveDetail: LiveDetailEntity? = null
    private var newItem: NewItem? = null

    private lateinit var tabAdapter: TabAdapter

    /**
     * Screen width in pixels. screenWidth * 9 / 16 is used throughout as the full 16:9 video
     * height.
     */
    private var screenWidth=0

    /**
     * How far liveVideoOtherLayout moves up when collapsing. It is set in initData and replaced by
     * collapsedDistance when updateSeats shows no seat list.
     */
    private var spreadDistance = 0

    /**
     * Video scale when fully collapsed. onOffsetChanged compares videoView.scaleY against it to
     * tell that a collapse has finished.
     */
    private var scaleRatio = 1f

    /**
     * True while the video is at full size. onClick flips it right after starting the animation,
     * so the animation updates in setVideoScale already see the new state.
     */
    private var expanded = true

    /**
     * Absolute app bar offset from the previous onOffsetChanged call, used to detect leaving the
     * fully expanded or fully collapsed position.
     */
    private var lastOffset = 0

    private var currentSeat:Seat? = null

    /**
     * Time of the latest successful detail response; onDestroy reports the time since then as the
     * viewing duration.
     */
    private var startTime:Long = 0

    private var learnTask: LearnHelper? = null

    /**
     * Set while the reply screen is open so that onPause leaves the video and the learn task
     * running; onResume clears it.
     */
    private var isReplying = false

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_activity
    }

    override fun initData(bundle: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        if (StringUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
        }
        screenWidth = ScreenUtils.getScreenWidth(this)
        spreadDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP)
        collapsedDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_105DP)
        // Worked example: with a 1080 px screen the video height is 1080 * 9 / 16 = 607. If
        // DIMEN_105DP resolves to 315 px, collapsedDistance is 292 and 292 / 607 ≈ 0.481, so
        // scaleRatio = (1 − 0.481) × 0.87 ≈ 0.452. This is the scale setVideoScale reaches at the
        // end of a collapse.
        scaleRatio = collapsedDistance.toFloat() / (screenWidth * 9 / 16)
        scaleRatio = 1 - scaleRatio
        scaleRatio *= 0.87f
        // Handlers are looked up by method name, which is why onMessage and onLiveStateChange
        // carry @Keep so their names survive shrinking.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java)
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun initView() {
        topPackUpView.setOnClickListener(this)
        packUpView.setOnClickListener(this)
        disclaimerView.setOnClickListener(this)
        commentView.setOnClickListener(this)
        barrageControlBtn.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        zanNumView.setOnClickListener(this)

        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP)

        commentView.background = ShapeUtils.createRectangleGradientDrawable(radius, ContextCompat.getColor(this, R.color.color_F2F4F6))

        // Tapping a seat whose stream address is already playing does nothing; any other seat
        // restarts playback on it.
        liveSeatsView.setCallBack { _, entity ->
            if (entity.m3u8_url != currentSeat?.m3u8_url) startSeatPlayback(entity)
        }

        loadingView.setFailedClickListener {
            loadingView.startLoading()
            loadLiveDetail()
        }

        tabAdapter = TabAdapter(supportFragmentManager, ArrayList())
        viewpager.adapter = tabAdapter

        indicatorView.setViewPager(viewpager)
        indicatorView.setIndicatorStartColor(ActivityUtils.getThemeColor(this))

        videoView.setFullScreenListener(this)

        // The player's own barrage toggle and barrageControlBtn both write barrageEnabled and go
        // through updateBarrageState, so the button icon and the player agree.
        videoView.setChangeBarrageListener {
            barrageEnabled = it
            updateBarrageState(it)
        }

        // A dropped stream reloads the whole detail, and updateVideo then picks the current seat
        // again by its address.
        videoView.setDisconnectedListener {
            loadingView.startLoading()
            loadLiveDetail()
        }

        updateBarrageState(barrageEnabled)

        // learnTask exists only for items with a positive task_id; every later use goes through ?.
        // and does nothing without it.
        if (newItem!=null&&newItem!!.task_id>0){
            learnTask = LearnHelper()
        }
    }

    override fun afterViewInit() {
        appBarLayout.addOnOffsetChangedListener(this)

        loadingView.startLoading()

        loadLiveDetail()

        learnTask?.startLearn()

        startChatService()
    }

    /**
     * serviceIntent is kept so that onDestroy can stop the same service; its socket messages come
     * back through onMessage.
     */
    private fun startChatService(){
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent?.putExtra("liveId", newItem?.contentid)
        serviceIntent?.putExtra("siteId", newItem?.siteid)
        startService(serviceIntent)
    }

    private fun loadLiveDetail() {
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(newItem?.contentid,newItem?.siteid,
                AccountUtils.getMemberId(this),
            LiveDetailEntity::class.java,object :CmsBackgroundSubscriber<LiveDetailEntity>(this){
                override fun onSuccess(result: LiveDetailEntity?) {
                    // startTime is reset on every successful response, reloads included, and the
                    // read integral is requested each time, even when result is null.
                    startTime = System.currentTimeMillis()
                    ActivityUtils.earnIntegral(this@LiveShoppingActivity.activity, "SYS_READ")
                    if (result == null) {
                        loadingView.loadEmpty()
                        return
                    }
                    loadingView.loadSuccess()
                    // Every update call below reads liveDetail, so it must be assigned first.
                    liveDetail = result
                    updateVideo()
                    updateBarrageVisibility()
                    updateSeats()
                    updateTitle()
                    updateInfo()
                    updateTabs()
                }

                override fun onFailure(error: String?) {
                    // On failure the previous liveDetail and views stay as they were; only the
                    // loading view shows the failure.
                    loadingView?.loadFailed()
                }
            })
    }

    private fun updateSeats() {
        // The seat list is shown only for status 2 or 3 with at least two streams. For example,
        // one stream or status 1 leaves the list unset and makes the lower layout move by
        // collapsedDistance instead.
        if (isLiveActive() && liveDetail?.stream?.size ?: 0 > 1) {
            liveSeatsView.setSeats(liveDetail?.stream,false)
        } else {
            spreadDistance = collapsedDistance
        }
    }

    private fun updateVideo() {
        // For status 5 only the video title is set; nothing is loaded into the player.
        if (liveDetail != null && liveDetail?.status == 5) {
            videoView.setVideoTitle(liveDetail?.title)
            return
        }
        // start_time is in seconds, and a missing value becomes 0, which gives a negative
        // countdown and goes straight to playback. Example: a start_time 60 s ahead gives a
        // countdown of about 60000 ms and takes the trailer path, whose countdown end calls
        // loadLiveDetail again.
        val startTime = (liveDetail?.start_time ?: 0L) * 1000
        val info = liveDetail?.trailer_info
        val videoUrl = info?.url
        val countdown = startTime - System.currentTimeMillis()
        if (countdown <= 0) {
            // currentSeat is taken from the new stream list by its address, so a seat the user
            // picked stays selected after a refresh, with its new state. Otherwise the first stream
            // is used, or null if there are no streams, which shows the preview.
            currentSeat = liveDetail?.stream?.firstOrNull { it.m3u8_url == currentSeat?.m3u8_url } ?: liveDetail?.stream?.firstOrNull()
            startSeatPlayback(currentSeat)
        } else if (info != null) {
            videoView.loadVideo(videoUrl, liveDetail?.title, info.image_url, liveDetail?.status == 2, info.style == 2, info.title, countdown,2, object : CountdownView.OnCountdownEndListener {
                override fun onCountdownEnd(countdownView: CountdownView?) {
                    loadLiveDetail()
                }
            })
        } else {
            // Before the start time and without trailer info, only a still preview with the
            // thumbnail is shown, with no reload when the start time passes.
            videoView.loadPreview(liveDetail?.title,liveDetail?.thumb)
        }
    }

    /**
     * The user's choice of whether barrages are shown. It is separate from
     * updateBarrageVisibility, which decides whether the room allows them at all.
     */
    private var barrageEnabled = true
    private fun updateBarrageVisibility() {
        // Barrages are allowed only when bullet_status is 1 and status is 2 or 3. A null status
        // falls back to 1 and so disallows them.
        val allowRoom = liveDetail?.bullet_status == 1 && ((liveDetail?.status ?: 1) == 2 || (liveDetail?.status ?: 1) == 3)
        barrageControlBtn.visibility =  if (allowRoom) View.VISIBLE else View.GONE
        videoView.setBarrageEnabled(allowRoom)
    }

    private fun updateTabs() {
        val bars = liveDetail?.navigation_bars
        if (bars != null && bars.isNotEmpty()) {
            // A null or empty list keeps the current tabs. A non-empty one rebuilds every
            // fragment, and the indicator has to be notified separately.
            tabAdapter.replaceTabs(bars)
            indicatorView.notifyDataSetChanged()
        }
    }

    private fun updateTitle() {
        live_tiny_title.text = liveDetail?.title

        updateStatusView(liveDetail?.status)
    }

    private fun updateInfo() {
        imageLoader.displayImage(liveDetail?.admin_avatar,avatarView,ImageOptionsUtils.getOptions(R.drawable.person))
        nameView.text = liveDetail?.admin_name
        timeView.text = liveDetail?.created_at
        // Counters that are zero or missing hide their view; formatCount shortens the shown text.
        readNumView.visibility = if (liveDetail?.pv_count?:0>0) View.VISIBLE else View.GONE
        readNumView.text = formatCount(liveDetail?.pv_count ?: 0)
        shareNumView.visibility = if (liveDetail?.share_count?:0>0) View.VISIBLE else View.GONE
        val shareCount = formatCount(liveDetail?.share_count ?: 0)
        shareNumView.text = shareCount
        shareNumBottomView.setCount(shareCount)
        summaryView.text = liveDetail?.description
        // likeCount is seeded from the server here and then incremented locally by likeLive.
        likeCount = liveDetail?.like_count?:0
        zanNumView.setCount(formatCount(likeCount))
        zanPersonView.visibility = if (TextUtils.isEmpty(liveDetail?.like_desc)) View.GONE else View.VISIBLE
        zanPersonView.text = liveDetail?.like_desc
    }

    private fun startSeatPlayback(entity: Seat?) {
        currentSeat = entity
        // The current playback is torn down before another source is loaded, so the old stream
        // stops first.
        videoView.onDestroy()
        if (entity == null) {
            // Without a seat, only the thumbnail preview is shown, and it has no title.
            videoView.loadPreview(null,liveDetail?.thumb)
        } else {
            videoView.playVideo(entity.m3u8_url, liveDetail?.title, entity.thumb, liveDetail?.status == 2, entity.status)
            videoView.startIfReady()
        }
    }

    private fun updateStatusView(status: Int?) {
        val textColor: Int
        val strokeColor: Int
        val drawable: Drawable
        val text: String
        // Status 1 is the notice style and 3 is the playback style. Anything else, null included,
        // gets the live style.
        if (status != null && status == 1) {
            textColor = ContextCompat.getColor(this, R.color.color_DF1819)
            strokeColor = Color.WHITE
            drawable = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP), textColor, strokeColor, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
            text = resources.getString(R.string.notice)
        } else if (status != null && status == 3) {
            textColor = Color.WHITE
            strokeColor = ContextCompat.getColor(this, R.color.color_C0C4CC)
            drawable = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP),strokeColor)
            text = resources.getString(R.string.play_back_video)
        } else {
            textColor = Color.WHITE
            strokeColor = ContextCompat.getColor(this, R.color.color_DF1819)
            drawable = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP),strokeColor)
            text = resources.getString(R.string.live_in)
        }
        // The same drawable and colours go to both statusView and tiny_live_tag.
        statusView.background = drawable
        statusView.setTextColor(textColor)
        statusView.text = text
        tiny_live_tag.background = drawable
        tiny_live_tag.setTextColor(textColor)
        tiny_live_tag.text = text
    }

    /**
     * When false, openComment shows the notcomment toast instead of opening the reply screen.
     */
    private var commentEnabled = true

    /**
     * Becomes true after the first successful like. Later taps only play the like animation,
     * without another request.
     */
    private var liked = false

    private var likeCount = 0

    override fun onClick(v: View?) {
        if(v === packUpView || v === topPackUpView) {
            // The animation receives the state before the toggle, so expanded being true means
            // collapse now.
            animateLayout(expanded, spreadDistance, collapsedDistance)
            expanded = !expanded
        }else if(v === disclaimerView) {
            // The disclaimer HTML opens in LinkActivity with sharing hidden. Nothing happens
            // before the detail loads or when the disclaimer is empty.
            if (liveDetail != null && !TextUtils.isEmpty(liveDetail?.disclaimer)){
                val intent = Intent(this, LinkActivity::class.java)
                intent.putExtra("html", liveDetail?.disclaimer)
                intent.putExtra("isShareVisi", false)
                intent.putExtra("title", getString(R.string.disclaimer))
                startActivity(intent)
            }
        }else if(v === commentView) {
            openComment()
        }else if(v === barrageControlBtn) {
            barrageEnabled = !barrageEnabled
            updateBarrageState(barrageEnabled)
        }else if(v === shareBtn) {
            shareLive()
        }else if(v === zanNumView) {
            likeLive()
        }
    }

    private fun updateBarrageState(enabled:Boolean) {
        videoView.setBarrageVisible(enabled)
        barrageControlBtn.setImageResource(if (enabled) R.drawable.live_shopping_barrage_icon else R.drawable.live_shopping_close_barrage_icon )
    }

    private fun likeLive() {
        if (liked){
            zanBtn.addLikeView()
            return
        }
        CTMediaCloudRequest.getInstance().zanLive(newItem?.contentid,newItem?.siteid,
            AccountUtils.getMemberId(this),
            "up",String::class.java,object :CmsBackgroundSubscriber<String>(this){
                override fun onSuccess(result: String?) {
                    ActivityUtils.earnIntegral(this@LiveShoppingActivity.activity, "SYS_LIKE")
                    liked = true
                    if (liked){
                        likeCount+=1
                        zanIconView.setImageResource(R.drawable.live_shopping_zaned_icon)
                        zanNumView.setBadgeColor(ContextCompat.getColor(this@LiveShoppingActivity.activity,R.color.color_DF1819))
                    }
                    zanNumView.setCount(formatCount(likeCount))
                    zanBtn.addLikeView()
                }

                // A failed request changes nothing, so the next tap tries again.
                override fun onFailure(error: String?) {

                }
            })
    }

    private fun shareLive() {
        // The share is reported to the server before the share sheet opens, whether or not
        // liveDetail has loaded.
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        ShareLauncher.share(this, buildShareEntity());
    }

    private fun buildShareEntity():NewsDetailEntity? {
        // Returns null until both the intent item and the live detail exist; the share text, link
        // and image come from share_info.
        return if (newItem != null && liveDetail != null) {
            val entity = NewsDetailEntity()
            entity.title = liveDetail?.title
            entity.appId = 1060
            entity.contentid = newItem?.contentid
            entity.share_url = liveDetail?.share_info?.share_url
            entity.summary = liveDetail?.share_info?.desc
            entity.share_image = liveDetail?.share_info?.logo_url
            entity
        }else null
    }

    private fun openComment() {
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }
        // Without a login, the login screen opens instead and isReplying stays false.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
            return
        }

        isReplying = true
        val intent = Intent(this, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("shareSiteId", newItem?.siteid)

        startActivityForResult(intent, 500)
    }

    private var serviceIntent: Intent? = null

    override fun onDestroy() {
        super.onDestroy()
        // release(true) frees the player; the socket service is stopped only if startChatService
        // has set serviceIntent.
        videoView.release(true)
        if(serviceIntent != null) {
            stopService(serviceIntent)
        }
        EventBus.getDefault().unregister(this)

        // Duration is reported only after a non-null detail load, measured from the latest
        // successful response rather than from opening the screen.
        if (liveDetail!= null){
            StatisticsManager.getInstance().recordNewsDuration(this,newItem?.appid ?: 1060,newItem?.contentid.toString(),newItem?.title,System.currentTimeMillis() - startTime,newItem?.siteid,newItem?.pageSource,"","0")
            CTMediaCloudRequest.getInstance().postLiveLog(newItem?.contentid,newItem?.siteid,System.currentTimeMillis() - startTime,String::class.java)
        }

        if (newItem != null) {
            learnTask?.let {
                it.stopLearn(this, newItem)
            }
        }
    }

    /**
     * With expand true, both animations run toward the collapsed state over 300 ms: the lower
     * layout's top margin goes 0 → −spreadDistance and the video scale driver goes 0 →
     * −collapsedDistance. With false, both run back to 0. The two pack-up buttons then swap so
     * that the visible one matches the new state.
     */
    private fun animateLayout(expand: Boolean, spreadDistance: Int, collapsedDistance: Int) {
        //设置view
        if (expand) {
            val animatorLayout = ValueAnimator.ofInt(0, -spreadDistance)
            animatorLayout.addUpdateListener { animation -> setContainerMargin(animation.animatedValue as Int) }
            animatorLayout.duration = 300
            animatorLayout.setTarget(liveVideoOtherLayout)
            animatorLayout.start()
        } else {
            val animatorLayout = ValueAnimator.ofInt(-spreadDistance, 0)
            animatorLayout.addUpdateListener { animation -> setContainerMargin(animation.animatedValue as Int) }
            animatorLayout.duration = 300
            animatorLayout.setTarget(liveVideoOtherLayout)
            animatorLayout.start()
        }
        //设置video
        if (expand) {
            val animatorFrame = ValueAnimator.ofInt(0, -collapsedDistance)
            animatorFrame.addUpdateListener { animation -> setVideoScale(animation.animatedValue as Int) }
            animatorFrame.duration = 300
            animatorFrame.start()
        } else {
            val animatorFrame = ValueAnimator.ofInt(-collapsedDistance, 0)
            animatorFrame.addUpdateListener { animation -> setVideoScale(animation.animatedValue as Int) }
            animatorFrame.duration = 300
            animatorFrame.start()
        }
        if (expand) {
            packUpView.visibility = View.GONE
            topPackUpView.visibility = View.VISIBLE
        } else {
            packUpView.visibility = View.VISIBLE
            topPackUpView.visibility = View.GONE
        }
    }

    /**
     * Negative margins pull the layout up into the space the shrinking video gives up.
     */
    private fun setContainerMargin(margin: Int) {
        val params = liveVideoOtherLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        liveVideoOtherLayout.layoutParams = params
    }

    /**
     * The pivot sits 15 dp in from the top-right corner, so the video shrinks toward that corner.
     * Example: margin −292 on a 607 px video gives scaleY ≈ 0.519, and while collapsing (expanded
     * already false) × 0.87 gives ≈ 0.452, matching scaleRatio. scaleX copies scaleY, so the
     * aspect ratio is kept.
     */
    private fun setVideoScale(margin: Int) {
        videoView.pivotX = (screenWidth-resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)).toFloat()
        videoView.pivotY = (resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)).toFloat()
        videoView.scaleY = 1 + margin.toFloat() / (screenWidth * 9 / 16)
        if (!expanded) {
            videoView.scaleY = videoView.scaleY * 0.87f
        }
        videoView.scaleX = videoView.scaleY
    }

    /**
     * Every touch-down anywhere on the screen tells the learn task the user is still active; the
     * event is then dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (it.action == MotionEvent.ACTION_DOWN){
                learnTask?.keepLearning()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Distance the video scale animation runs: video height minus DIMEN_105DP.
     */
    private var collapsedDistance = 0
    /**
     * Keeps the collapse state in step with app bar scrolling. Starting from offset 0, scrolling
     * up gives delta > 0 and, if the video is at scale 1, collapses it through packUpView.
     * Starting from totalScrollRange, scrolling down gives delta < 0 and, if the scale is within
     * 0.01 of scaleRatio, expands it through topPackUpView. In-between scales, such as
     * mid-animation, trigger nothing.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val scale = videoView.scaleY
        val delta = Math.abs(verticalOffset) - lastOffset
        if (delta > 0 && lastOffset == 0) {
            if (scale == 1f) {
                packUpView.performClick()
            }
        } else if (delta < 0 && lastOffset == appBarLayout?.totalScrollRange) {
            if (Math.abs(scale - scaleRatio) <= 0.01f) {
                topPackUpView.performClick()
            }
        }
        lastOffset = Math.abs(verticalOffset)
    }

    /**
     * Only events for this content id and site id count, and a null siteid on the item is compared
     * as a fixed default. A notice equal to liveStreamRefreshKey reloads the detail. Any other
     * message is parsed as a BarrageEntity and added to the player on the main thread.
     * JSONObject.getString throws when notice is absent.
     */
    @Keep
    fun onMessage(event:LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + event.message)
        val shareSiteId = newItem?.siteid ?: "10121"
        if (event.liveId == newItem?.contentid && shareSiteId == event.shareSiteId) {
            val jsonObject = JSONObject(event.message)
            val notice = jsonObject.getString("notice")
            if (notice == LiveWebSocketService.liveStreamRefreshKey) {
                loadLiveDetail()
            } else {
                val entity = FastJsonTools.createJsonBean(event.message, BarrageEntity::class.java)
                runOnUiThread {
                    videoView.addBarrage(entity)
                }
            }
        }
    }

    /**
     * Only LIVE_PAUSE pauses the player; no state received here resumes it.
     */
    @Keep
    fun onLiveStateChange(event:EBLiveShoppingStateEntity) {
        if (event.liveStatus != EBLiveShoppingStateEntity.LIVE_PLAY && event.liveStatus == EBLiveShoppingStateEntity.LIVE_PAUSE) {
            videoView.pause()
        }
    }

    /**
     * Builds one fragment per known tab type from navigation_bars. liveroom and summary use
     * LiveLinkFragment with a web URL or HTML, while goods and chatroom receive the NewItem.
     * replaceTabs rebuilds all fragments from scratch, and page titles come from the tab list by
     * position.
     */
    inner class TabAdapter
        (fm: FragmentManager?,private var tabs: List<LiveShoppingTab>) : BaseFragmentPagerAdapter(fm) {

        private val fragments: MutableList<BaseFragment> = ArrayList()

        init {
            buildFragments()
        }

        fun replaceTabs(bars: List<LiveShoppingTab>) {
            tabs = bars
            buildFragments()
            notifyDataSetChanged()
        }

        private fun buildFragments() {
            fragments.clear()

            // fragment and argument carry over between tabs; unknown types reuse the previous one
            var fragment: BaseFragment? = null
            var argument: Bundle? = null
            for (i in tabs.indices) {
                when (tabs?.get(i)?.type) {
                    "liveroom" -> {
                        fragment = LiveLinkFragment()
                        argument = Bundle()
                        argument.putString("url", tabs?.get(i)?.web_url)
                        // Liveroom pages get a listener that does nothing on link view changes.
                        fragment?.setChangeViewByLink(EmptyViewListener)
                    }
                    "goods" -> {
                        fragment = LiveGoodsFragment()
                        argument = Bundle()
                        argument.putSerializable("newItem", newItem)
                    }
                    "chatroom" -> {
                        fragment = LiveShoppingChatFragment()
                        argument = Bundle()
                        argument.putSerializable("newItem", newItem)
                    }
                    "summary" -> {
                        fragment = LiveLinkFragment()
                        argument = Bundle()
                        argument.putString("html", tabs?.get(i)?.content)
                    }
                }
                fragment?.let {
                    it.setArguments(argument)
                    // An unknown type reuses the previous fragment, and this check stops it from
                    // being added twice, so it adds no page. An unknown type before any known one
                    // adds nothing.
                    if (!fragments.contains(it)) {
                        fragments.add(it)
                    }
                }
            }
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].title
        }
    }

    private object EmptyViewListener : LinkFragment.OnChangeViewByLinkListener {
        override fun onChangeViewByLink() {

        }
    }

    override fun beforeStartFullWindow() {

        // The bottom bar is hidden while in full screen and restored in afterExitFullWindow; the
        // other hooks do nothing.
        bottomLayout.visibility= View.GONE

    }

    override fun afterStartFullWindow() {

    }

    override fun beforeExitFullWindow() {

    }

    override fun afterExitFullWindow() {
        bottomLayout.visibility= View.VISIBLE
    }

    override fun onPause() {
        super.onPause()

        if (isReplying){
            return
        }

        // Outside the reply flow, leaving the screen pauses both the video and the learn timer.
        videoView.pause()

        learnTask?.let {
            it.pauseLearn()
        }
    }

    override fun onResume() {
        super.onResume()

        if (isReplying){
            isReplying = false
        }

        // Playback and the learn task resume on every return, including coming back from the reply
        // screen.
        videoView.startIfReady()
        learnTask?.let {
            it.resumeLearn()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && videoView.onBackPressed()) {
            return true
        }
        // Back goes to the video view first (leaving full screen); other keys and an unhandled
        // Back get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun isLiveActive():Boolean {
        // Status 2 or 3 counts as active for the seat list; the same pair gates barrages in
        // updateBarrageVisibility.
        return liveDetail?.status == 2 || liveDetail?.status == 3
    }

    /**
     * Integer division truncates before the one-decimal format. Examples: 999 gives "999"; 1234
     * gives 1234 / 100 = 12, then 1.2, so "1.2k"; 56789 gives 56789 / 1000 = 56, then 5.6, so
     * "5.6w"; 10000 gives "1w" because "#.#" drops a trailing zero. Negative counts print
     * unchanged.
     */
    private fun formatCount(count: Int):String {
        val format = DecimalFormat("#.#")
        return if (count < 1000) {
            "$count"
        } else if (count < 10000) {
            "${format.format(count / 100 / 10.0)}k"
        } else {
            "${format.format(count / 1000 / 10.0)}w"
        }
    }

    companion object {

    }
}
