/*
 * Shows a horizontally scrolling row of text tabs whose selected and unselected look comes from
 * XML attributes. setTabTitles rebuilds one child view per title inside layoutView. setCurrentItem
 * then restyles every child, giving the chosen one the selected size, color and style, and for
 * type 1 toggling its bottom line. A tap on a tab selects it and then calls the listener with its
 * index. Selecting a tab also posts a scroll that centers it, cancelling any scroll still pending.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.calnolor.cj_yun.R

class HorizontalTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * Only the value 1 makes setCurrentItem show and hide bottom lines; any other value leaves
     * their visibility as the item layout defines it.
     */
    var type = 0
    /**
     * Text sizes are read as plain integers and applied as dip values, so 20 means 20dp.
     */
    var selectTextSize = 0
    var selectTextColor = 0
    var unSelectTextSize = 0
    var unSelectTextColor = 0
    var selectTextStyle = 0
    var bottomLineHeight = 0
    var bottomLineRadius = 0
    var bottomLineMarginLeft = 0
    var bottomLineMarginRight = 0
    var bottomLineColor = 0
    /**
     * Pending centering scroll, kept so a newer selection can cancel it before it runs; it is
     * cleared once it has run.
     */
    private var scrollRunnable: Runnable? = null
    private var onTabChangedListener: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.horizontal_tab_view, this)
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Without attributes every field stays 0, so text sizes are 0dp and colors are transparent
        // until a caller sets the public fields.
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTabView)
        type = ta.getInt(R.styleable.HorizontalTabView_tabType, 0)
        selectTextSize =
            ta.getInt(R.styleable.HorizontalTabView_selectTextSize, 20)
        selectTextColor =
            ta.getColor(R.styleable.HorizontalTabView_selectTextColor,
                ActivityUtils.getThemeColor(context))
        unSelectTextSize = ta.getInt(R.styleable.HorizontalTabView_unSelectTextSize,
            18)
        unSelectTextColor =
            ta.getColor(R.styleable.HorizontalTabView_unSelectTextColor, ContextCompat.getColor(context,R.color.color_636363))
        selectTextStyle =
            ta.getInt(R.styleable.HorizontalTabView_selectTextStyle, Typeface.NORMAL)
        bottomLineColor =
            ta.getColor(R.styleable.HorizontalTabView_bottomLineColor,
                ActivityUtils.getThemeColor(context))
        bottomLineHeight =
            ta.getDimensionPixelSize(R.styleable.HorizontalTabView_bottomLineHeight,
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP))
        bottomLineRadius =
            ta.getDimensionPixelSize(R.styleable.HorizontalTabView_bottomLineRadius,
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1D5P))
        bottomLineMarginLeft =
            ta.getDimensionPixelSize(R.styleable.HorizontalTabView_bottomLineMarginLeft, 0)
        bottomLineMarginRight =
            ta.getDimensionPixelSize(R.styleable.HorizontalTabView_bottomLineMarginRight, 0)
        // Recycling must come after the last read from ta.
        ta.recycle()
    }


    fun setTabTitles(tabTitles: List<String>?) {
        // Null or empty input hides the whole strip and leaves any existing tabs in place.
        if (tabTitles.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // No tab is selected here; every tab starts with unselected styling until setCurrentItem
        // is called.
        findViewById<LinearLayout>(R.id.layoutView).removeAllViews()
        tabTitles.forEachIndexed { index, s ->
            val tabView = createTabView(index, s)
            findViewById<LinearLayout>(R.id.layoutView).addView(tabView)
        }

    }

    private fun createTabView(index: Int, text: String): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.horizontal_tab_item_view, null)
        itemView.setPadding(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
            0,
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
            0)
        val textView = itemView.findViewById<TextView>(R.id.textView)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize.toFloat())
        textView.setTextColor(unSelectTextColor)
        textView.text = text

        val bottomLineView = itemView.findViewById<View>(com.cj.yun.yunshangzaoyang.R.id.bottomLineView)
        // The item layout's bottom line must have a GradientDrawable background for this cast; its
        // color is set now and applied again, with radius and size, on selection.
        val gradientDrawable = bottomLineView.background as GradientDrawable
        bottomLineView.setMinimumWidth(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP))
        gradientDrawable.setColor(bottomLineColor)
        bottomLineView.setBackground(gradientDrawable)

        // Selection is applied before the listener runs, so the listener sees the new styling
        // already in place.
        itemView.setOnClickListener {
            setCurrentItem(index)
            onTabChangedListener?.invoke(index)
        }
        return itemView
    }

    fun setCurrentItem(index: Int) {
        // Every child is restyled on each call; an index outside 0 until childCount matches none,
        // which leaves all tabs unselected and posts no scroll.
        val childCount = findViewById<LinearLayout>(R.id.layoutView).childCount
        for (j in 0 until childCount) {
            val itemView = findViewById<LinearLayout>(R.id.layoutView).getChildAt(j)
            val textView = itemView.findViewById<TextView>(R.id.textView)
            val bottomLineView =
                itemView.findViewById<View>(com.cj.yun.yunshangzaoyang.R.id.bottomLineView)
            setBottomLineStyle(bottomLineView)
            if (j == index) {
                textView.setTextColor(selectTextColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectTextSize.toFloat())
                if (type == 1) {
                    bottomLineView.visibility = View.VISIBLE
                }
                textView.setTypeface(Typeface.DEFAULT, selectTextStyle)
                scrollToTab(index)
            } else {
                textView.setTextColor(unSelectTextColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize.toFloat())
                if (type == 1) {
                    bottomLineView.visibility = View.INVISIBLE
                }
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
    }


    private fun setBottomLineStyle(bottomLineView: View?) {
        if (bottomLineView == null) {
            return
        }
        val gradientDrawable = bottomLineView.background as GradientDrawable
        gradientDrawable.cornerRadius = bottomLineRadius.toFloat()
        gradientDrawable.setColor(bottomLineColor)
        // The bottom line must sit in a RelativeLayout, since its params are cast and its margins
        // and height rewritten.
        val layoutParams = bottomLineView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = bottomLineMarginLeft
        layoutParams.rightMargin = bottomLineMarginRight
        layoutParams.height = bottomLineHeight
        bottomLineView.layoutParams = layoutParams
    }


    private fun scrollToTab(index: Int) {
        val tab = findViewById<LinearLayout>(R.id.layoutView).getChildAt(index)
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable)
        }
        // The position is computed when the runnable runs rather than now. Example: tab left 500,
        // tab width 120 and view width 720 give 500 minus 300, so scrollX 200 puts the tab's
        // center at the view's center.
        scrollRunnable = Runnable {
            //偏移，使tab显示在中间
            val scrollX = tab.left - (width - tab.width) / 2
            smoothScrollTo(scrollX, 0)
            scrollRunnable = null
        }
        post(scrollRunnable)
    }

    fun setOnTabChangedListener(listener: ((Int) -> Unit)?) {
        onTabChangedListener = listener
    }
}
