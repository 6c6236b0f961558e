/*
 * Adapts FiveSlideNewsPointsView for the home slider. The indicator strip gets the fixed
 * DIMEN_150DP width. Each indicator the base class creates is recoloured when it is a
 * SlidePointProgressBar: color_d8d8d8 when unselected and the app theme color when selected.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.views.FiveSlideNewsPointsView
import com.drabetro.cloud.views.SlidePointProgressBar
import com.zt.player.R

class HomeSlideNewsPointsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FiveSlideNewsPointsView(context, attrs, defStyleAttr) {
    override fun getViewWidth(): Int = resources.getDimensionPixelSize(R.dimen.DIMEN_150DP)
    override fun createIndicatorView(): View {
        val view: View = super.createIndicatorView()
        // Other indicator types are returned unchanged with the base class styling.
        if (view is SlidePointProgressBar) {
            view.setUnSelectedColor(ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_d8d8d8))
            view.setSelectedColor(ActivityUtils.getThemeColor(context))
        }
        return view
    }

}
