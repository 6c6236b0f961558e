/*
 * Card view that renders one TwoWeiEntity.MetaData: the avatar, name and time, then a vertical
 * list of article rows rebuilt on every bind. Tapping a row opens WeChatActivity with that
 * article's contentid. Tapping the header opens WeiboPublicIDActivity with the wechatid and type
 * 1. bind clears the row container before adding rows, so the same view can be bound again to
 * another item.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.TwoWeiCommonEntity
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.cloud.wechatandweibo.activity.WeChatActivity
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class WeChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.twowei_wechat_item_view, this)
        // The rounded white card background is built once at construction, not on each bind.
        findViewById<LinearLayout>(R.id.cardLayout).background =
            ShapeUtils.createRectangleGradientDrawable(
                resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP),
                Color.WHITE
            )
    }

    fun bind(metaData: TwoWeiEntity.MetaData) {
        ImageLoader.getInstance().displayImage(
            metaData.icon,
            findViewById<RoundImageView>(R.id.avatarView),
            ImageOptionsUtils.getOptions(R.drawable.person)
        )
        findViewById<TextView>(R.id.nickNameView).text = metaData.name
        findViewById<TextView>(R.id.timeView).text = metaData.time
        // Removing the old rows first keeps a reused view from showing rows left over from the
        // previous item.
        findViewById<LinearLayout>(R.id.listLayout).removeAllViews()
        val list = metaData.list
        // With a null or empty list, the container stays empty and only the header is shown.
        if (list != null && list.isNotEmpty()) {
            var index = 0
            for (item in list) {
                val view =
                    LayoutInflater.from(getContext()).inflate(R.layout.twowei_wechat_item_view_item_view, null)
                val thumbView = view.findViewById<ImageView>(R.id.thumbView)
                val titleView = view.findViewById<TextView>(R.id.titleView)
                val bottomLineView = view.findViewById<View>(R.id.bottomLineView)
                ImageLoader.getInstance().displayImage(
                    item.thumb, thumbView,
                    ImageOptionsUtils.getOptions(R.drawable.default_square_thumb)
                )
                titleView.text = item.title
                // Each row's click captures its own item, so taps open the matching article.
                view.setOnClickListener { openArticle(item) }
                // Only the last row hides its divider. For example, with 3 items the rows at index
                // 0 and 1 keep it and index 2 hides it. Each row is freshly inflated, so the
                // others never need the divider reset.
                if (index == list.size - 1) {
                    bottomLineView.visibility = GONE
                }
                findViewById<LinearLayout>(R.id.listLayout).addView(view)
                index++
            }
        }
        // The header listener is replaced on every bind and captures the current metaData.
        findViewById<LinearLayout>(R.id.topView).setOnClickListener {
            openPublicId(metaData)
        }
    }

    private fun openArticle(entity: TwoWeiCommonEntity) {
        val intent = Intent()
        intent.setClass(context, WeChatActivity::class.java)
        intent.putExtra("contentid", entity.contentid)
        context.startActivity(intent)
    }

    private fun openPublicId(data: TwoWeiEntity.MetaData) {
        val intent = Intent()
        intent.setClass(context, WeiboPublicIDActivity::class.java)
        // Sends wechatid with type 1. WeiBoView opens the same activity with weiboid and type 0.
        intent.putExtra("id", data.wechatid)
        intent.putExtra("type", 1)
        intent.putExtra("title", data.name)
        context.startActivity(intent)
    }

}
