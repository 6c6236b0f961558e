/*
 * Shows a horizontal looping carousel of a NewItem's slider entries below a module header. init
 * sizes the LoopRecyclerViewPager and attaches a horizontal LinearLayoutManager and the
 * ThumbAdapter. bindData binds the header, fills the adapter, links the indicator and starts auto
 * play. Slide clicks turn the adapter position back into a list index and go to the listener set
 * by setOnSlideClickListenerV2.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.OnSlideClickListenerV2
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.ModuleHeaderView
import com.recyclerviewpager.LoopRecyclerViewPager
import com.calnolor.cj_yun.R

class ListSlideNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var viewCache: HashMap<Int, View?>
    /**
     * One adapter per view; each bindData replaces its list and its click listener.
     */
    private val adapter = ThumbAdapter(context)
    private var slideClickListener: OnSlideClickListenerV2? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_list_slide_view, this)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val margin = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        // Full screen width, and one third of the width minus 15dp on each side as the height. For
        // example, at 1080px width and 45px per 15dp, the height is (1080 - 90) / 3 = 330.
        val height = (screenWidth - 2 * margin) / 3
        var params = (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).layoutParams
        // Used only when the inflated pager has no params; width and height are then set in either
        // case.
        if (params == null) {
            params = RelativeLayout.LayoutParams(screenWidth, height)
        }
        params.width = screenWidth
        params.height = height
        (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).layoutParams = params
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).adapter = adapter
    }

    fun bindData(item: NewItem) {
        (findCachedView(R.id.headerView) as ModuleHeaderView).bind(item)
        val sliderEntity = item.slider
        // A null slider or list returns after the header is bound, so the adapter, indicator and
        // auto play keep their earlier state.
        if (sliderEntity == null) {
            return
        }
        val lists = sliderEntity.lists ?: return
        // Created again on each bind, and it captures this call's lists, so a click always indexes
        // the list currently shown.
        adapter.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                var index = position
                // In loop mode the adapter position is shifted by one
                if ((findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).actualItemCount >= (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).minLoopStartCount) {
                    index -= 1
                }
                // Clicks outside the real list are dropped, and so is every click made before a
                // listener is set.
                if (index < 0 || index >= (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).actualItemCount || slideClickListener == null) {
                    return
                }
                slideClickListener?.onSlideClick(lists[index])
            }
        })
        adapter.setList(context, lists)
        val pointsView = findCachedView(R.id.indicator) as ListSlideNewsPointsView
        pointsView.visibility = VISIBLE
        pointsView.setRecyclerViewPager(findCachedView(R.id.recyclerView) as LoopRecyclerViewPager)
        // Posted so it runs after the pending layout. With one slide or none the pager is not
        // moved.
        if (lists.size > 1) {
            this.post { (findCachedView(R.id.recyclerView) as LoopRecyclerViewPager).moveToPosition(1, 1) }
        }
        // qtime is multiplied by 1000 and truncated to Long, so 3.5 gives 3500. A null qtime gives
        // 0.
        startAutoScroll(((item.slider?.qtime ?: 0f) * 1000).toLong())
    }

    fun startAutoScroll(qtime: Long) {
        // Does nothing if the recyclerView id is not found.
        findCachedView(R.id.recyclerView)?.let {
            (it as LoopRecyclerViewPager).startAutoPlay(qtime)
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after bindData.
     */
    fun setOnSlideClickListenerV2(onSlideClickListenerV2: OnSlideClickListenerV2) {
        this.slideClickListener = onSlideClickListenerV2
    }

    // Caches looked-up child views by id
    fun findCachedView(resId: Int): View? {
        // Creates the map on the first lookup; init already calls this method.
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var view = viewCache[resId]
        // A stored null still counts as a miss, so an absent id is searched again on each call.
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        return view
    }
}
