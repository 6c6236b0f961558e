/*
 * Shows live barrage lines, which are chat comments and other room notices, as a growing list.
 * addBarrage appends one entity and notifies a single insertion at the end of the list. The view
 * holder chooses the text format from the entity's notice type and colours the sender name.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class BarrageAdapter(context: Context) : BaseRecyclerViewAdapter<BarrageEntity>(context) {
    
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.live_shopping_barrage_item_view, null)
        return BarrageViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is BarrageViewHolder) {
            holder.bind(mList[position])
        }
    }

    /**
     * The inserted position is offset by the header rows. For example, with 1 header and 5 items
     * after the add, the new row is at 1 + 5 - 1 = 5.
     */
    fun addBarrage(barrageEntity: BarrageEntity) {
        mList.add(barrageEntity)
        notifyItemInserted(getHeaderCount() + getDataCount() - 1)
    }

    class BarrageViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private val barrageView: TextView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.barrageView)
        fun bind(entity: BarrageEntity) {
            val context = itemView.context
            val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_11DP)
            // The rounded translucent background is rebuilt on every bind.
            barrageView.background = ShapeUtils.createRectangleGradientDrawable(radius, context.resources.getColor(R.color.color_4c000000))
            val notice = entity.notice
            val name: String?
            val text: String
            // Chat comments are shown as "name : content". Any other notice uses the user name,
            // plus the message with every occurrence of that name removed, shown as "name
            // content".
            if (notice == LiveWebSocketService.commentRefreshKey) { //聊天信息
                name = entity.data?.comment?.name
                val content = entity.data?.comment?.content
                text = "$name : $content"
            } else {
                name = entity.data?.user?.name
                val message = entity.data?.message
                val content = message?.replace(name.orEmpty(), "")
                text = "$name  $content"
            }
            val builder = SpannableStringBuilder(text)
            // Only the leading name gets the highlight colour. A null name is rendered as the text
            // "null" by the string template, but its span is empty (0 to 0), so it stays
            // uncoloured.
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_8CE8FF)), 0, name?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            barrageView.text = builder
        }
    }
}
