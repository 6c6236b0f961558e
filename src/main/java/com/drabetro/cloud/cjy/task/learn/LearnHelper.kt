/*
 * Measures active learning time and reports it to earn points. startLearn posts a runnable that
 * ticks once a second on the handler and adds one second to learnTime. It counts only while
 * learning is true and the last touch is under intervalMs old. keepLearning refreshes that touch
 * time. stopLearn cancels the ticks and, for a logged-in member and a non-null item, submits the
 * total in milliseconds. The companion's loadAccountUnit hands back the cached account unit at
 * once, then fetches a fresh one and caches it.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.entities.GoodsDetailEntityData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber

class LearnHelper {
    val TAG = "LearnHelper"
    /**
     * Counted in seconds, one per tick; it is never reset here, so it grows over the helper's
     * whole life.
     */
    private var learnTime: Long = 0
    /**
     * Epoch milliseconds of the last startLearn or keepLearning call.
     */
    private var touchTime: Long = 0
    private var learning = false
    /**
     * Idle limit: ticks stop counting once 60000 ms pass without a touch.
     */
    private var intervalMs: Long = 60000

    /**
     * Handler() binds to the looper of the thread that builds this helper, so the ticks run on
     * that thread.
     */
    private val handler = Handler()

    // Ticks every second; counts a second of learning only while the last touch is within the interval
    private val learnRunnable = object : Runnable {
        override fun run() {
            val time = System.currentTimeMillis() - touchTime
            LogUtils.log(TAG, "runnable : time:" + time + ",learnTime:" + learnTime)
            // Once a timeout sets learning to false, it stays false until startLearn, keepLearning
            // or resumeLearn sets it again. Example: touch at 0 ms; the ticks at 1 s to 59 s
            // count; at 60 s, 60000 < 60000 fails and counting stops.
            if (learning) {
                learning = time < intervalMs
            }
            if (learning) {
                learnTime += 1
            }
            LogUtils.log(TAG, "runnable : learnTime:" + learnTime)
            // Reposts itself with no end, so ticking continues until removeCallbacks in startLearn
            // or stopLearn.
            handler.postDelayed(this, 1000)
        }

    }

    fun startLearn() {
        learning = true
        touchTime = System.currentTimeMillis()
        // Removing first keeps repeated startLearn calls from running two loops that would each
        // add a second per tick.
        handler.removeCallbacks(learnRunnable)
        handler.post(learnRunnable)
        LogUtils.log(TAG, "startLearn : touchTime:" + touchTime)
    }

    fun keepLearning() {
        learning = true
        touchTime = System.currentTimeMillis()
        LogUtils.log(TAG, "learning : touchTime:" + touchTime)
    }

    /**
     * The runnable keeps ticking while paused; it just adds nothing.
     */
    fun pauseLearn() {
        learning = false
        LogUtils.log(TAG, "pauseLearn : learning:" + learning)
    }

    /**
     * touchTime is not refreshed, so if the last touch is already intervalMs old, the next tick
     * turns learning off again.
     */
    fun resumeLearn() {
        learning = true
        LogUtils.log(TAG, "resumeLearn : learning:" + learning)
    }

    fun stopLearn(context: Context, newItem: NewItem?) {
        LogUtils.log(TAG, "stopLearn : newItem:" + newItem)
        learning = false
        handler.removeCallbacks(learnRunnable)
        // A null item skips the submission, but the ticks are still cancelled.
        newItem?.run {
            submitIntegral(context, this)
        }
    }

    /**
     * Returns silently when logged out. The seconds become milliseconds, so 45 counted ticks are
     * sent as 45000.
     */
    private fun submitIntegral(context: Context, newItem: NewItem) {
        if (!AccountUtils.isLogin(context)) return
        CTMediaCloudRequest.getInstance().memberEarnIntegral(
            "SYS_LEARNING",
            AccountUtils.getMemberId(context),
            newItem.task_id,
            newItem.contentid,
            newItem.appid,
            newItem.siteid,
            (learnTime * 1000)
        )
    }

    companion object {
        /**
         * Logged out, it returns with no callback at all. Logged in, a non-empty cached unit
         * triggers onSuccess right away, and the request's result can trigger it a second time.
         */
        fun loadAccountUnit(context: Context, subscriber: CmsSubscriber<String?>?) {
            if (!AccountUtils.isLogin(context)) return
            val accountUnit = AccountUtils.getAccountUnit(context)
            if (!TextUtils.isEmpty(accountUnit) && subscriber != null) {
                subscriber.onSuccess(accountUnit)
            }
            CTMediaCloudRequest.getInstance().requestMemberIntegral(
                AccountUtils.getMemberId(context), GoodsDetailEntityData::class.java,
                UnitNameSubscriber(context, subscriber, context)
            )
        }

        /**
         * accountContext is where the fetched unit name is stored; the same context is also handed
         * to the base subscriber.
         */
        private class UnitNameSubscriber(
            private val accountContext: Context,
            private val subscriber: CmsSubscriber<String?>?,
            context: Context
        ) : CmsSubscriber<GoodsDetailEntityData>(context) {

            override fun onSuccess(entity: GoodsDetailEntityData) {
                handleEntity(entity)
            }

            override fun onFailure(errStr: String) {
                subscriber?.onFailure(errStr)
            }

            /**
             * The name is stored before the subscriber is notified, so code reading AccountUtils
             * in that callback sees the new value.
             */
            private fun handleEntity(entity: GoodsDetailEntityData) {
                val unitName = entity.unit_name
                AccountUtils.setAccountUnit(accountContext, unitName)
                subscriber?.onSuccess(unitName)
            }
        }
    }
}
