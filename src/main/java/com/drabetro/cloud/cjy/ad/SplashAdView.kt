/*
 * Runs the splash-screen ad. show picks one ad at random and loads it through SplashAdController;
 * on success it puts the media view into the container and starts a countdown on the round
 * progress bar. The countdown runs on a java.util.Timer thread and posts its UI updates to the
 * host Activity, so the view's context must be an Activity. The ad ends with the callback's
 * onFinish when the countdown reaches zero, when a skip control is tapped, or when loading cannot
 * start. Tapping the ad itself opens its detail page, and stopAd stops the timer and releases the
 * media.
 */
package com.drabetro.cloud.cjy.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.helper.NewsItemStore
import com.drabetro.cloud.cjy.changeareas.AreaSiteManager
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsItemEntity
import com.drabetro.cloud.entities.SplashStartEntity
import com.calnolor.cj_yun.R

import kotlinx.android.synthetic.main.ad_splash_view.view.*

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 开屏广告
 */
class SplashAdView : RelativeLayout {

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Seconds left; shown as text when the ad cannot be skipped.
     */
    private var time = 0
    /**
     * Ticks left, at 100 per second.
     */
    private var totalTime = 0
    private var ad: SplashStartEntity.Launch.Ad? = null
    private var controller: SplashAdController? = null
    private var callback: AdCallback? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.ad_splash_view, this)
    }

    fun show(ads: List<SplashStartEntity.Launch.Ad>, callback: AdCallback?) {
        // ads must not be empty: Math.random() is in [0, 1), so the index runs 0..size-1 and an
        // empty list throws.
        this.ad = ads[(Math.random() * ads.size).toInt()]
        this.callback = callback
        if (ad == null) {
            return
        }
        time = ad!!.time
        // A zero duration or an ad with no media ends the splash without showing anything or
        // binding listeners.
        if (time == 0 || (ad!!.image.isNullOrEmpty() && ad!!.video.isNullOrEmpty())) {
            callback?.onFinish()
            return
        } else {
            // The timer ticks every 10 ms, so each second is 100 ticks: time = 3 gives totalTime =
            // 300, about 3 s.
            totalTime = time * 100
            roundProgressBar.max = totalTime
            roundProgressBar.progress = totalTime
        }
        bindClickListeners()
        // The controller's onShow means the media is ready; only then is the view attached and the
        // countdown started.
        controller = SplashAdController(context, ad, object : AdCallback {
            override fun onShow() {
                val adView = controller?.getView()
                // Removing before adding keeps a repeated onShow from adding a view that is
                // already a child, which Android rejects with an exception.
                container.removeView(adView)
                container.addView(adView)
                showAd()
                callback?.onShow()
            }

            override fun onFinish() {
                callback?.onFinish()
            }

            override fun onError(throwable: Throwable?) {
                callback?.onError(throwable)
            }
        })
        controller?.load()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // The progress bar acts as a skip button only when is_skip is 1, while iv_jump always ends
        // the ad.
        roundProgressBar.setOnClickListener {
            if (ad != null && ad!!.is_skip == 1) {
                cancelTimer()
                callback?.onFinish()
            }
        }
        iv_jump.setOnClickListener {
            cancelTimer()
            callback?.onFinish()
        }
    }

    /**
     * 图片或视频加载成功，开始显示广告
     */
    private fun showAd() {
        // The whole view becomes clickable only after the media shows; jumpToDetail itself ignores
        // ads without a poster_id.
        setOnClickListener { jumpToDetail() } // 点击跳转
        roundProgressBar.visibility = VISIBLE
        icon_splsh_ad.visibility = if (ad!!.isHas_ident) View.VISIBLE else View.INVISIBLE // 显示广告图标标记
        if ((ad?.is_skip ?: 0) == 1) { // 允许跳过
            // Skippable ads show the skip label; non-skippable ones get the seconds count from
            // updateProgress instead.
            roundProgressBar.setText(0, context.resources.getString(R.string.jump_over))
            roundProgressBar.setTextSize(resources.getDimension(com.zt.player.R.dimen.DIMEN_12DP))
        }
        startTimer()
        if ((ad?.poster_id ?: 0) != 0) {
            // Logs a poster impression only for ads with a non-zero poster_id.
            ActivityUtils.logPoster(context, ad!!.poster_id, true)
        }
    }

    private fun startTimer() {
        // A cancelled Timer cannot be rescheduled, so any old one is stopped and a new Timer is
        // made on each start; this also keeps two countdowns from running at once.
        cancelTimer()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                updateProgress()
            }
        }
        // First tick with no delay, then one every 10 ms on the timer's own thread.
        timer?.schedule(timerTask, 0, 10)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timerTask?.cancel()
    }

    fun stopAd() {
        cancelTimer()
        controller?.release()
    }

    private fun updateProgress() {
        if (totalTime >= 0) {
            // Snapshots the counters because the UI runnable runs later, after this thread has
            // already decremented them.
            val finalTime = time
            val finalTotalTime = totalTime
            (context as Activity).runOnUiThread(Runnable {
                if (ad != null && ad?.is_skip == 0) { // 不允许跳过-显示进度文字
                    roundProgressBar.setText(finalTime)
                }
                roundProgressBar.setProgress(finalTotalTime)
            })
            // time drops by one every 100 ticks: totalTime going 300 to 200 takes time from 3 to
            // 2. Both reach 0 together.
            totalTime--
            if (totalTime % 100 == 0) {
                time--
            }
            // Trace: with time 3 and totalTime 300, the 300th tick takes totalTime from 1 to 0 and
            // time to 0, ending the ad about 3 s after the start.
            if (time == 0) {
                (context as Activity).runOnUiThread {
                    roundProgressBar.visibility = GONE
                    callback?.onFinish()
                }
                // Cancelling stops further ticks, while the posted onFinish still runs on the UI
                // thread.
                cancelTimer()
            }
        }
    }

    private fun jumpToDetail() {
        // There is no navigation for ads without a poster_id, or for ads with neither a URL nor a
        // content id.
        if ((ad?.poster_id ?: 0) == 0) {
            return
        }
        if (ad?.url.isNullOrEmpty() && (ad?.contentid ?: 0) == 0) {
            return
        }
        // Stops the countdown and releases the media before the detail page opens.
        stopAd()
        val item = ad!!
        val entity = NewsItemEntity()
        val items = ArrayList<NewItem>()
        val details = NewItem()
        details.appid = item.appid
        details.contentid = item.contentid.toString()
        details.siteid = AreaSiteManager.getAreaSiteId(context)
        details.poster_id = item.poster_id
        details.url = item.url
        details.title = item.title
        items.add(details)
        // Stores a one-item list, positioned at its only entry, in the shared NewsItemStore before
        // the detail page starts.
        entity.position = 0
        entity.lists = items
        NewsItemStore.getInstance().setNewsItemEntity(entity)
        // details is the same object already in items, so setting pageSource after add still
        // reaches the stored entity.
        details.pageSource = resources.getString(R.string.splash_ad)
        ActivityUtils.startNewsDetailActivity(context, Intent(), Bundle(), details, true)
    }
}
