package com.drabetro.cloud.cjy.live.countdownview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * Counts down to a moment, showing the time left as hours:minutes:seconds, and tells its
 * listener when the time is up.
 */
class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null
    private var endListener: OnCountdownEndListener? = null

    /** Counts down the given milliseconds from now, replacing any countdown running. */
    fun start(millis: Long) {
        timer?.cancel()
        text = format(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text = format(millisUntilFinished)
            }

            override fun onFinish() {
                text = format(0)
                endListener?.onCountdownEnd(this@CountdownView)
            }
        }.start()
    }

    fun setOnCountdownEndListener(listener: OnCountdownEndListener?) {
        endListener = listener
    }

    private fun format(millis: Long): String {
        val seconds = (millis + 999) / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun interface OnCountdownEndListener {
        fun onCountdownEnd(cv: CountdownView?)
    }
}
