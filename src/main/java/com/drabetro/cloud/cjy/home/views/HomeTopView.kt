/*
 * Builds a vertical, white header whose layout is inflated once in init. There the tag label gets
 * a rectangle background built from the color_f7423c color and the DIMEN_1DP size, and the inner
 * layout gets its padding. bindItem then sets the title text and shows or hides the bottom line
 * from a NewItem. It can be called repeatedly because it only overwrites those two views.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.calnolor.cj_yun.R

class HomeTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Set before inflating so the inflated children stack vertically.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.cjy_home_top_view, this)
        val tagView = findViewById<TextView>(R.id.tagView)
        tagView.background = ShapeUtils.createRectangleGradientDrawableWithBorder(0f, ContextCompat.getColor(context, R.color.color_f7423c),
                0, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
        val padding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        val verticalPadding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        // Top padding is twice the vertical unit: if DIMEN_5DP resolves to 10 px, top is 20 px and
        // bottom 10 px, with DIMEN_15DP on the left and right.
        findViewById<LinearLayout>(R.id.layout).setPadding(padding, verticalPadding*2, padding, verticalPadding)
        setBackgroundColor(Color.WHITE)
    }

    fun bindItem(newItem: NewItem) {
        val titleView = findViewById<TextView>(R.id.titleView)
        titleView.text = newItem.title
        val bottomLineView = findViewById<View>(R.id.bottomLineView)
        // GONE rather than INVISIBLE, so a hidden line takes no space in the layout.
        bottomLineView.visibility = if (newItem.isBottomVisible) View.VISIBLE else View.GONE
    }

}
