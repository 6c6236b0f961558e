/*
 * Goods-list panel built on LiveGoodsFragment. It takes a title from the fragment arguments, swaps
 * in a goods adapter and its own layout, styles the panel like the comment panel and shows the
 * title. The close icon and currentView finish the hosting activity, and every page selection
 * broadcasts a pause request on the default EventBus.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.views.LoadingView
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus

/**
 *  商品对话框
 *
 */

class LiveGoodsFragment2 : LiveGoodsFragment() {

    private var title: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Null when arguments are absent or hold no "title" key; initView reads this field, and a
        // null title shows as empty text.
        title = arguments?.getString("title")
    }

    override fun createAdapter() = GoodsAdapter(currentActivity, true)

    override fun initView(view: View?) {
        super.initView(view)

        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)

        val rootDrawable = ShapeUtils.createRectangleGradientDrawable(
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
            ContextCompat.getColor(currentActivity, R.color.color_cc000000)
        )
        requireView().findViewById<LinearLayout>(R.id.rootView).background = rootDrawable

        requireView().findViewById<TextView>(R.id.titleTV).text = title

        requireView().findViewById<ImageView>(R.id.closeView).setOnClickListener { currentActivity.finish() }
        requireView().findViewById<LoadingView>(R.id.loadingView).apply {
            setLoadingViewBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        currentView.setOnClickListener { currentActivity.finish() }
    }

    override fun onPageSelected(position: Int, view: View?) {
        super.onPageSelected(position, view)
        // Sent after the parent has handled the selection, so any subscriber to
        // EBLiveShoppingStateEntity gets LIVE_PAUSE each time a page is chosen.
        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))
    }

    override fun getLayoutId() = R.layout.live_shopping_vertical_goods_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
