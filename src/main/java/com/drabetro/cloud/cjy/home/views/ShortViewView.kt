/*
 * Shows a short-video item for a horizontal list, built on HorizontalShortVideoView with the
 * cjy_short_video_item layout. After the parent's setup, initView gives titleView a top-to-bottom
 * gradient from color_2D2D2D to color_000000 with 4dp corners. Visibility requests are sent to
 * thumb_layout, whichever view is passed in. Child views are reached through a per-view id cache.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.views.HorizontalShortVideoView
import com.calnolor.cj_yun.R

class ShortViewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalShortVideoView(context, attrs, defStyleAttr) {

    private lateinit var viewCache: HashMap<Int, View?>

    override fun getLayoutId(): Int {
        return R.layout.cjy_short_video_item
    }

    /**
     * The gradient is set after super.initView returns. A null context skips it and keeps only the
     * parent's setup.
     */
    override fun initView(context: Context?) {
        super.initView(context)
        if (context == null) {
            return
        }
        val start = ContextCompat.getColor(context, R.color.color_2D2D2D)
        val end = ContextCompat.getColor(context, R.color.color_000000)
        titleView.background = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP),
            intArrayOf(start, end),
            GradientDrawable.Orientation.TOP_BOTTOM
        )
    }

    // Always applies to the thumbnail layout instead of the given view
    override fun setViewVisible(view: View?, visible: Boolean) {
        // view is ignored. If thumb_layout is absent, null is passed on.
        super.setViewVisible(findCachedView(R.id.thumb_layout), visible)
    }

    // Caches looked-up child views by id
    fun findCachedView(resId: Int): View? {
        // Creates the map on the first lookup. A stored null counts as a miss, so an absent id is
        // searched again each time.
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        return view
    }
}
