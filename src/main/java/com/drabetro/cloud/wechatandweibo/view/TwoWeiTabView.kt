/*
 * Two-tab switcher with a left tab (weibo icons) and a right tab (wechat icons). A tap only
 * reports index 0 or 1 to the listener and does not restyle anything. The caller must call
 * setCurrentItem to swap icons and text colors. updateVisibility shows the bar only when both
 * config flags add up to 2. Otherwise it hides the bar, and when exactly one tab is enabled it
 * also records that tab in curPos. curPos starts at 0, and each select method returns early when
 * curPos already matches, so styling changes only on an actual switch.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.TwoWeiConfigEntity
import com.calnolor.cj_yun.R

class TwoWeiTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds 0 for the left tab and 1 for the right tab. It is written by the select methods and by
     * updateVisibility, and as a public var outside code can read or overwrite it.
     */
    var curPos = 0
    private var tabChangeListener: ((Int) -> Unit)? = null

    /**
     * Inflates the layout into this view, wires both halves to onClick, and gives the view a white
     * rounded background built in code.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.twowei_tab_view, this)
        findViewById<LinearLayout>(R.id.leftView).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rightView).setOnClickListener(this)

        background = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP), Color.WHITE
        )
    }

    fun setOnTabChangeListener(listener: (Int) -> Unit) {
        this.tabChangeListener = listener
    }

    /**
     * Decides by the sum of the two flags. Null or 0+0 hides the bar, and 1+1 shows it. Any other
     * sum hides it and sets curPos, e.g. showwb=0 and showwx=1 give sum 1 and curPos 1. This
     * branch changes curPos without restyling the tabs.
     */
    fun updateVisibility(entity: TwoWeiConfigEntity?) {
        if (entity == null || entity.showwb + entity.showwx == 0) {
            visibility = GONE
        } else if (entity.showwb + entity.showwx == 2) {
            visibility = VISIBLE
        } else {
            curPos = if (entity.showwx == 1) 1 else 0
            visibility = GONE
        }
    }

    /**
     * Compares the clicked view with the two containers and reports 0 or 1. The highlight stays as
     * it is until the listener calls setCurrentItem.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.leftView)) {
            tabChangeListener?.invoke(0)
        } else if (v == findViewById<LinearLayout>(R.id.rightView)) {
            tabChangeListener?.invoke(1)
        }
    }

    /**
     * Any position other than 0 or 1 is ignored.
     */
    fun setCurrentItem(position: Int) {
        when (position) {
            0 -> {
                selectWeibo()
            }
            1 -> {
                selectWechat()
            }
        }
    }

    private fun selectWeibo() {
        // The early return makes repeated selection a no-op. The styling is applied only when
        // curPos was 1.
        if (curPos == 0) {
            return
        }
        curPos = 0
        findViewById<ImageView>(R.id.leftIconView).setImageResource(R.drawable.weibo_selected_icon)
        findViewById<TextView>(R.id.leftTextView).setTextColor(ContextCompat.getColor(context, R.color.color_292934))
        findViewById<ImageView>(R.id.rightIconView).setImageResource(R.drawable.wechat_unselect_icon)
        findViewById<TextView>(R.id.rightTextView).setTextColor(ContextCompat.getColor(context, R.color.color_c3c3c3))
    }

    private fun selectWechat() {
        // Same guard as selectWeibo. The right tab is restyled only when curPos was 0.
        if (curPos == 1) {
            return
        }
        curPos = 1
        findViewById<ImageView>(R.id.leftIconView).setImageResource(R.drawable.weibo_unselect_icon)
        findViewById<TextView>(R.id.leftTextView).setTextColor(ContextCompat.getColor(context, R.color.color_c3c3c3))
        findViewById<ImageView>(R.id.rightIconView).setImageResource(R.drawable.wechat_selected_icon)
        findViewById<TextView>(R.id.rightTextView).setTextColor(ContextCompat.getColor(context, R.color.color_292934))
    }

}
