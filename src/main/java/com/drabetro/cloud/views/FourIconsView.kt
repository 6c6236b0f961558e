/*
 * Shows up to four square, selectable icon cells for a NewItem's fourIcons, with up to two
 * headlines from the selected cell's contents below an arrow that points at that cell. setData
 * hides the whole view when there are no icons. Otherwise it fills the cells and selects the first
 * one. Clicking a cell goes through the same selectView path. selectedIndex is shared state:
 * updateSelectionState writes it, and the image-load callback reads it so that a late-arriving
 * icon gets the tint for the current selection.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.calnolor.cj_yun.R

class FourIconsView : LinearLayout, View.OnClickListener {
    private var selectedIndex = 0

    private val themeColor by lazy { ActivityUtils.getThemeColor(context) }
    private val defaultTextColor by lazy { resources.getColor(R.color.color_6a6a6a) }
    private val defaultBgColor by lazy { resources.getColor(R.color.color_fafafa) }
    private val padding by lazy { resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP) }
    private val outerPadding by lazy { resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP) }
    /**
     * Lazy, so the four lookups first run in initViews after the layout is inflated; the list
     * order gives each cell its index for selectedIndex and for the fourIcons mapping.
     */
    private val layoutArray: ArrayList<LinearLayout> by lazy {
        arrayListOf<LinearLayout>(
            findViewById(R.id.linearLayout1),
            findViewById(R.id.linearLayout2),
            findViewById(R.id.linearLayout3),
            findViewById(R.id.linearLayout4)
        )
    }
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates into this view and wires the cells during construction, before any measure or
        // setData call.
        initViews(context)
    }


    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_four_icons_layout, this)
        for (linearLayout in layoutArray) {
            linearLayout.setOnClickListener(this)
            linearLayout.background = createBackground(defaultBgColor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The width is split into four equal cells after two outer paddings and three gaps. For
        // example, width 1080 with outerPadding 45 and padding 30 gives (1080 - 90 - 90) / 4 =
        // 225.
        val cellSize = (width - (outerPadding shl 1) - (padding * 3)) / 4
        for (linearLayout in layoutArray) {
            linearLayout.layoutParams.width = cellSize
            linearLayout.layoutParams.height = cellSize
        }
        // The cell sizes are written before super.onMeasure so the children are measured square at
        // the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setData(newItem: NewItem?) {
        // Both a null newItem and a null or empty fourIcons list take this branch, which makes the
        // later newItem!! non-null.
        if (newItem?.fourIcons.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        //设置图标、标题
        setGridIconData(newItem!!)

        //默认选中第一个
        val view = findViewById<LinearLayout>(R.id.linearLayout1)
        // linearLayout1 is layoutArray[0], so this sets selectedIndex to 0 and shows that cell's
        // headlines.
        selectView(view)

    }

    override fun onClick(v: View?) {
        selectView(v)
    }

    /**
     * 将当前的View设为选中，其余图标设为未选中
     */
    private fun selectView(view: View?) {
        if (view == null) {
            return
        }
        for (item in layoutArray) {
            // Exactly one cell, the clicked or default one, is marked selected; every other cell
            // is reset to the unselected colors and background.
            if (view == item) {
                updateSelectionState(item, true)
            } else {
                updateSelectionState(item, false)
            }
        }
        //切换到对应的新闻内容
        setNewsData(view)
    }


    /**
     * 给标题设置新闻内容
     */
    private fun setNewsData(cell: View) {
        // Cells left empty by setGridIconData have a null tag, so selecting them returns here and
        // leaves the headline area as it was.
        val item = cell.tag as? NewItem ?: return
        if (item.contents.isNullOrEmpty()) {
            val layout = findViewById<LinearLayout>(R.id.news_layout)
            layout.visibility = View.GONE
        } else {

            val layout = findViewById<LinearLayout>(R.id.news_layout)
            layout.visibility = View.VISIBLE

            //设置小箭头位置
            post {
                val view = findViewById<ImageView>(R.id.up_indicator)
                // Runs after layout so that cell.x and cell.width are known. The arrow is centred
                // under the cell, shifted by half the outer padding.
                view.x = (outerPadding shr 1) + cell.x + (cell.width shr 1)
            }


            // Each headline carries its own content item in its tag, so one listener serves both.
            val listener = OnClickListener { view ->
                ActivityUtils.startNewsDetailActivity(context, view.tag as NewItem)
            }

            val news1 = findViewById<TextView>(R.id.news1)

            news1.text = item.contents[0].title
            news1.tag = item.contents[0]
            news1.setOnClickListener(listener)

            // The second headline shows only when there are at least two contents.
            val news2 = findViewById<TextView>(R.id.news2)
            // contents is non-empty here, so a size other than 1 means at least two items.
            news2.visibility = if (item.contents.size != 1) View.VISIBLE else View.GONE
            if (item.contents.size != 1) {

                news2.text = item.contents[1].title
                news2.tag = item.contents[1]
                news2.setOnClickListener(listener)
            }
        }

    }

    /**
     * 设置图标和标题
     */
    private fun setGridIconData(newItem: NewItem) {
        // Extra icons past four are ignored. With two icons, count is 2 and cells 2 and 3 are
        // cleared below.
        val count = newItem.fourIcons.size.coerceAtMost(layoutArray.size)
        for (i in 0 until count) {
            val item = newItem.fourIcons[i]
            val iconView = layoutArray[i].getChildAt(0) as ImageView
            val titleView = layoutArray[i].getChildAt(1) as TextView
            ImageLoader.getInstance().displayImage(item.icon, iconView, object : ImageLoadingListener{
                override fun onLoadingStarted(imageUri: String?, view: View?) {

                }

                override fun onLoadingFailed(
                    imageUri: String?,
                    view: View?,
                    failReason: FailReason?
                ) {

                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    // The loader replaces the drawable, so the tint is re-applied after loading.
                    // It uses selectedIndex at completion time, so it matches the selection even
                    // if that changed during the load.
                    val drawable = iconView.drawable?.mutate() ?: return
                    drawable.setColorFilter(if (selectedIndex == i) themeColor else defaultTextColor,
                        PorterDuff.Mode.SRC_IN)
                    iconView.setImageDrawable(drawable)
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {

                }

            })

            titleView.text = item.title
            // setNewsData reads this tag back as a NewItem to find the headlines.
            layoutArray[i].tag = newItem.fourIcons[i]
        }
        // Cells past the item's icons are emptied, as in a new view, so a reused view keeps none.
        for (i in count until layoutArray.size) {
            ImageLoader.getInstance().displayImage(null, layoutArray[i].getChildAt(0) as ImageView)
            (layoutArray[i].getChildAt(1) as TextView).text = null
            layoutArray[i].tag = null
        }
    }


    /**
     * 设置view的选中状态
     */
    private fun updateSelectionState(group: ViewGroup?, isSelected: Boolean) {
        if (group == null) {
            return
        }
        if (isSelected) {
            // The index of the cell lets a pending icon load know whether to use the theme tint.
            selectedIndex = layoutArray.indexOf(group)
        }
        val iconView = group.getChildAt(0) as ImageView
        val titleView = group.getChildAt(1) as TextView

        val color = if (isSelected) themeColor else defaultTextColor
        val bgColor = if (isSelected) Color.WHITE else defaultBgColor
        // The drawable is null until the icon finishes loading; in that case onLoadingComplete
        // applies the tint instead.
        if (iconView.drawable != null) {
            // mutate keeps the color filter from spreading to other drawables that share the same
            // constant state.
            val drawable = iconView.drawable.mutate()
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            iconView.setImageDrawable(drawable)
        }
        titleView.setTextColor(color)
        group.background = createBackground(bgColor)
    }


    /**
     * 创建背景
     */
    private fun createBackground(backgroundColor: Int): BackgroundShape {
        // A new background is built on each call. Selected cells get white and the others get
        // defaultBgColor, with the same corners and shadow.
        val cornersRadius = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_3DP)
        val shadowColor = resources.getColor(R.color.color_594e4e4e)
        val shadowRadius = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
        return BackgroundShape(cornersRadius, shadowColor, 0, shadowRadius, backgroundColor, null, null)
    }
}
