package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.drabetro.cloud.base.ShapeUtils

/**
 * A small rounded label showing a count (likes, shares, comments) beside a button.
 */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    /** Shows the count, already formatted (e.g. "1.2k"). */
    fun setCount(count: String?) {
        text = count
    }

    /** Fills the badge with this colour. */
    fun setBadgeColor(color: Int) {
        background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP), color)
    }
}
