/*
 * Turns the inherited shopping chat fragment into a comment panel. It supplies a comment adapter
 * and its own layout, paints the panel dark with rounded top radii, and wires its controls after
 * the parent's initView has run. Tapping the write-comment field opens LiveReplyCommentActivity
 * for the current live item, while the close icon and currentView both finish the hosting
 * activity.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.LiveCommentAdapter
import com.drabetro.cloud.views.LoadingView
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.calnolor.cj_yun.R

/**
 *  评论对话框
 *
 */

class LiveChatFragment : LiveShoppingChatFragment(){

    override fun createAdapter() = LiveCommentAdapter(currentActivity, true)


    override fun initView(view: View?) {
        super.initView(view)

        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)

        // The first four corner values are 10dp and the last four are zero, and the fill is the
        // color_cc000000 panel color.
        val rootDrawable = ShapeUtils.createRectangleGradientDrawable(
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
            ContextCompat.getColor(currentActivity, R.color.color_cc000000)
        )
        requireView().findViewById<LinearLayout>(R.id.rootView).background = rootDrawable

        val bgDrawable = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_20DP),
            ContextCompat.getColor(currentActivity, R.color.color_000000)
        )
        requireView().findViewById<TextView>(R.id.writeCommentView).apply {
            background = bgDrawable
            setOnClickListener {
                openWriteComment()
            }
        }

        requireView().findViewById<ImageView>(R.id.closeView).setOnClickListener { currentActivity.finish() }
        requireView().findViewById<LoadingView>(R.id.loadingView).apply {
            // Made transparent so the loading indicator does not cover the dark panel behind it.
            setLoadingViewBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        currentView.setOnClickListener { currentActivity.finish() }
    }

    private fun openWriteComment() {
        val intent = Intent(currentActivity, LiveReplyCommentActivity::class.java)
        // Both ids come from newItem, so while it is null both extras are put as null values.
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("shareSiteId", newItem?.siteid)
        // Any result comes back under request code 500, so a result handler must check for that
        // code.
        startActivityForResult(intent, 500)
        AnimationUtil.setActivityAnimation(currentActivity, 7)
    }


    override fun getLayoutId() = R.layout.live_shopping_vertical_chat_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
