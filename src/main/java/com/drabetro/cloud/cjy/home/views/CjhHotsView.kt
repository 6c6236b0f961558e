/*
 * Inflates a hot-items layout and drives its FlowScrollLayout by calling advance() every 50 ms
 * through a Handler bound to the creating thread's Looper. Attaching to a window starts the loop,
 * each tick reschedules itself, and detaching removes the pending tick, which stops it.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.drabetro.cloud.cjy.home.views.flowscroll.FlowScrollLayout
import com.calnolor.cj_yun.R

class CjhHotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val handler: Handler = Handler()
    // Advances the flow layout and reschedules itself while attached
    private val scrollRunnable = Runnable {
        this.findViewById<FlowScrollLayout>(R.id.flowView).advance()
        startScroll()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_hot_view, this)
    }

    private fun startScroll() {
        // Removing any pending tick first keeps at most one runnable queued, so repeated attaches
        // don't stack parallel loops that would speed up the scrolling.
        handler.removeCallbacks(scrollRunnable)
        handler.postDelayed(scrollRunnable, 50L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(scrollRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScroll()
    }


}
