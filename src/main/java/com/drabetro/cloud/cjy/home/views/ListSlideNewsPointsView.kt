/*
 * Draws the page dots for a slide pager by overriding the point hooks of CardSlideNewsPointsView.
 * Each dot is a 5dp RoundImageView with setRectangle(false). The selected dot gets a solid
 * color_FF7878 fill, and every other dot gets a solid white fill. Both kinds are 5dp square with a
 * 5dp right margin. The parent class decides when each hook runs.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.views.CardSlideNewsPointsView
import com.drabetro.cloud.views.RoundImageView
import com.zt.player.R

class ListSlideNewsPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardSlideNewsPointsView(context, attrs, defStyleAttr) {

    /**
     * The RelativeLayout params give the initial size only; both selection hooks set LinearLayout
     * params later.
     */
    override fun createPointView(): View {
        val view = RoundImageView(context)
        view.setRectangle(false)
        val size = resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        val params = RelativeLayout.LayoutParams(size, size)
        view.layoutParams = params
        return view
    }

    /**
     * Runs after super, so this background, size and margin take effect over anything super set on
     * the same properties.
     */
    override fun setSelectorView(point: View?) {
        super.setSelectorView(point)
        if (point == null) {
            return
        }
        // The same color at both gradient ends gives a solid fill.
        val color = ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FF7878)
        point.background = ShapeUtils.createCircleGradientDrawable(
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP),
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP),
            intArrayOf(color, color),
            GradientDrawable.Orientation.LEFT_RIGHT
        )
        // Casts the point's existing params, so they must already be LinearLayout.LayoutParams
        // here. setUnSelectorView builds new params instead.
        val layoutParams = point.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP)
        layoutParams.height = resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP)
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP), 0)
        point.layoutParams = layoutParams
    }

    /**
     * Mirrors setSelectorView with a white fill and the same 5dp size and right margin.
     */
    override fun setUnSelectorView(point: View?) {
        super.setUnSelectorView(point)
        if (point == null) {
            return
        }
        point.background = ShapeUtils.createCircleGradientDrawable(
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP),
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP),
            intArrayOf(Color.WHITE, Color.WHITE),
            GradientDrawable.Orientation.LEFT_RIGHT
        )
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP),
            resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP)
        )
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.DIMEN_5DP), 0)
        point.layoutParams = layoutParams
    }
}
