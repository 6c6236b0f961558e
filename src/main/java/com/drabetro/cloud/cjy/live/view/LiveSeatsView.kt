/*
 * Builds a row or column of seat items, each a thumbnail with its title, and keeps one of them
 * selected. setSeats rebuilds every item from the list. seatViews holds the item roots in the same
 * order as seats, and highlightSeat relies on that order to pair each root with its tag. A click
 * stores the seat in selectedSeat, redraws the highlight across all items and hands the
 * highlighted view and its seat to the callback. After a rebuild, a simulated click restores the
 * selection by stream URL.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.views.RoundImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

/**
 * 展示位列表视图
 */
class LiveSeatsView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr :Int = 0): LinearLayout(context, attributeSet, defStyleAttr) {
    /**
     * Set by each non-empty setSeats call, before any item exists; highlightSeat indexes it in
     * step with seatViews.
     */
    private lateinit var seats: List<Seat>
    private var seatViews: MutableList<View> = mutableListOf()
    /**
     * Kept across rebuilds so setSeats can find the same stream again; the item click listeners
     * compare against it with equals to skip a repeated selection.
     */
    private var selectedSeat: Seat? = null
    private val unselectedBgId = R.id.unselected_bg_view
    /**
     * Receives the view that got the border, which is the item root when horizontal and the inner
     * thumbnail frame when vertical, together with its seat.
     */
    private var callBack: ((selectedView: View,seat: Seat) -> Unit)? = null

    fun setCallBack(callBack: (selectedView: View, seat: Seat) -> Unit){
        this.callBack = callBack
    }

    /**
     * The item to reselect comes from indexOfFirst: with URLs [a, b, c] and b selected before,
     * item 1 is clicked; if no URL matches, -1 is raised to 0 and the first item is clicked. That
     * click does nothing if its seat equals selectedSeat, and then no highlight or callback
     * follows.
     */
    fun setSeats(seats: List<Seat>?, vertical: Boolean){
        // Null or empty input hides the view and leaves the old items in place; seats show it
        // again.
        if (seats == null || seats.isEmpty()){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Both are cleared together so seatViews lines up with the new seats from index 0.
        seatViews.clear()
        removeAllViews()
        // highlightSeat reads this orientation to tell vertical items, which carry the dark
        // overlay, from horizontal ones.
        orientation = if (vertical) VERTICAL else HORIZONTAL
        this.seats = seats
        for(seat in seats){
            addView(if (vertical) createVerticalItem(seat) else createHorizontalItem(seat))
        }
        // Selects, by a simulated click, the seat showing the same stream as the one selected
        // before the rebuild, else the first seat.
        getChildAt(seats.indexOfFirst { it.m3u8_url == selectedSeat?.m3u8_url }.coerceAtLeast(0)).callOnClick()
    }

    /**
     * 创建横向Item
     */
    private fun createHorizontalItem(seat:Seat): View{
        val gridLayout = RelativeLayout(context)
        // highlightSeat finds this root by its seat tag and puts the border on it.
        gridLayout.tag = seat
        val imgWidth = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_98DP)
        val imgHeight = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_56DP)
        val imageView = RoundImageView(context)
        val layoutParams = RelativeLayout.LayoutParams(imgWidth, imgHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val margin = resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_2DP)

        layoutParams.setMargins(margin,margin,margin,margin)
        imageView.layoutParams = layoutParams
        imageView.setRadius(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP).toFloat())
        ImageLoader.getInstance().displayImage(seat.thumb,imageView,ImageOptionsUtils.getOptions(R.drawable.default_sixteen_nine_big_pic))
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
        val layoutParams2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.layoutParams = layoutParams2
        textView.text = seat.title

        gridLayout.addView(imageView)
        gridLayout.addView(textView)

        // Selecting the seat already held is ignored, so the callback fires only when the seat
        // changes.
        gridLayout.setOnClickListener {
            if (selectedSeat == seat) return@setOnClickListener
            selectedSeat = seat
            highlightSeat(gridLayout,seat)
        }
        val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val itemMargin = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        lParams.setMargins(itemMargin,itemMargin,itemMargin,itemMargin)

        gridLayout.layoutParams = lParams

        seatViews.add(gridLayout)
        return gridLayout
    }

    /**
     * 创建竖向Item
     */
    private fun createVerticalItem(seat:Seat): View{
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER
        val gridLayout = RelativeLayout(context)
        val imgWidth = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_177DP)
        val imgHeight = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_102DP)
        val params = LayoutParams(imgWidth, imgHeight)
        // Here the tag sits on the inner thumbnail frame, not on the returned root, so the border
        // and the overlay switch apply to the frame.
        gridLayout.tag = seat
        gridLayout.layoutParams = params
        val imageView = RoundImageView(context)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val margin = resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_4DP)

        layoutParams.setMargins(margin,margin,margin,margin)
        imageView.layoutParams = layoutParams
        imageView.setRadius(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_4DP).toFloat())
        ImageLoader.getInstance().displayImage(seat.thumb,imageView,ImageOptionsUtils.getOptions(R.drawable.default_sixteen_nine_big_pic))

        gridLayout.addView(imageView)
        // Added after the image so it draws over it; highlightSeat shows it on unselected items
        // and hides it on the selected one.
        gridLayout.addView(createUnselectedBg(unselectedBgId))
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
        val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lParams.topMargin = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7DP)
        textView.layoutParams = lParams
        textView.text = seat.title

        linearLayout.addView(gridLayout)
        linearLayout.addView(textView)

        linearLayout.setOnClickListener {
            if (selectedSeat == seat) return@setOnClickListener
            selectedSeat = seat
            highlightSeat(linearLayout,seat)
        }
        val lParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lParams2.bottomMargin = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)

        linearLayout.layoutParams = lParams2

        seatViews.add(linearLayout)
        return linearLayout
    }

    /**
     * Resets every item first and then marks the given one, so only that seat keeps a border
     * afterwards.
     */
    private fun highlightSeat(view: View,seat: Seat){
        for ((index,seatView) in seatViews.withIndex()){
            // findViewWithTag matches tags with equals and searches only inside seatView, including
            // the item itself. It returns the root of a horizontal item and the inner thumbnail
            // frame of a vertical item.
            seatView.findViewWithTag<View>(seats[index]).background = null
            if (orientation == VERTICAL){
                seatView.findViewWithTag<View>(seats[index]).findViewById<View>(unselectedBgId).visibility = View.VISIBLE
            }
        }

        view.findViewWithTag<View>(seat).apply {
            if (orientation == VERTICAL){
                findViewById<View>(unselectedBgId).visibility = View.GONE
            }
            // The color passed depends on the root type: a LinearLayout root (vertical item) gives
            // white, and a RelativeLayout root (horizontal item) gives color_DF1819.
            background = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP),if (view is LinearLayout) Color.WHITE else ContextCompat.getColor(context, R.color.color_DF1819),0,resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
            callBack?.invoke(this,seat)
        }
    }

    /**
     * 创建未选中背景
     */
    private fun createUnselectedBg(@IdRes id: Int): View{
        // The overlay has an id but no layout params of its own; highlightSeat finds it by that id
        // inside the tagged frame.
        val view = View(context).apply {
            setId(id)
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_7f000000))
        }
        return view
    }

}
