package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.calnolor.cj_yun.R

/**
 * The like button's area: each like floats a heart up out of it, fading as it rises.
 */
class FlowLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        clipChildren = false
    }

    /** Floats one heart up from the bottom of the view; it is removed when it has faded. */
    fun addLikeView() {
        val heart = ImageView(context)
        heart.setImageResource(R.drawable.live_shopping_flow_like_icon)
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        heart.animate().translationY(-resources.displayMetrics.density * 120).alpha(0f).setDuration(1500)
            .withEndAction { removeView(heart) }.start()
    }
}
