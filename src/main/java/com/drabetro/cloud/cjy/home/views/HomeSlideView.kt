/*
 * Specialises FiveSlideNewsView for the home page by supplying its own layout, a HomeSlideAdapter
 * for the pages, and screen-wide sizing for the slide view the base class passes to addSlideView.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.cjy.home.HomeSlideAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.FiveSlideNewsView
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class HomeSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FiveSlideNewsView(context, attrs, defStyleAttr) {

    override fun getSlideAdapter(): BaseRecyclerAdapter<NewItem> {
        return HomeSlideAdapter()
    }

    override fun addSlideView(view: View?) {
        // A null view is ignored, so nothing is added.
        if (view == null) {
            return
        }
        // Width is fixed to the screen width in pixels and height wraps content, so the height
        // follows the 16:9 image box that SlideViewHolder sets.
        view.layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.cjy_home_slide_view
    }




}
