/*
 * Shows barrage messages in a vertical RecyclerView that fills this layout. addBarrage hands each
 * message to BarrageAdapter and then scrolls to the newest one.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.cjy.live.adapter.BarrageAdapter
import com.drabetro.cloud.cjy.live.entity.BarrageEntity

class BarrageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {
    private val recyclerView: RecyclerView = RecyclerView(context)
    private val adapter: BarrageAdapter

    init {
        // MATCH_PARENT in both directions, so the barrage fills its parent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Items stack from the bottom edge, so a few messages sit low and newer ones push older
        // ones upward.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager

        adapter = BarrageAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(recyclerView)
    }

    fun addBarrage(barrage: BarrageEntity) {
        adapter.addBarrage(barrage)
        // Posted so the scroll runs after the current call returns and the new item has been
        // handled; with 5 items it scrolls to position 4.
        post { recyclerView.scrollToPosition(adapter.itemCount - 1) }
    }
}
