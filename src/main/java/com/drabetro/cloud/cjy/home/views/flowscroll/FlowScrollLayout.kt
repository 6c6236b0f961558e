package com.drabetro.cloud.cjy.home.views.flowscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal row of chips that flows on by itself: each advance moves it one step to the left.
 */
class FlowScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val step = (resources.displayMetrics.density + 0.5f).toInt().coerceAtLeast(1)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun advance() {
        scrollBy(step, 0)
    }
}
