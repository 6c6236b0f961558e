package com.drabetro.cloud.cjy.task.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.cjy.task.entity.LevelEntity

/**
 * The member's level and the next one, side by side.
 */
class TaskGradeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val currentView = TextView(context)
    private val nextView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(currentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(nextView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun bindLevel(entity: LevelEntity) {
        currentView.text = entity.my_level?.level_name
        val next = entity.next_level
        nextView.text = if (next == null) "" else "${next.name} (${next.growth})"
    }
}
