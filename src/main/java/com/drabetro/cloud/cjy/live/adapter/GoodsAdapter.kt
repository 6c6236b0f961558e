/*
 * Lists the goods for a live stream. Every row uses the same vertical item layout; the isVertical
 * flag only switches the name colour between white and dark. bindGoods loads the thumbnail through
 * ImageLoader, sets the title and formats the price with a smaller currency sign.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class GoodsAdapter(context: Context, private val isVertical: Boolean) :
    BaseRecyclerViewAdapter<LiveGoodsEntity>(context) {

    /**
     * The same layout is inflated whatever the value of isVertical.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.live_shopping_vertical_goods_list_item_view, null)
        return GoodsViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is GoodsViewHolder) {
            holder.bindGoodsWithColor(mList[position], isVertical)
        }
    }

    /**
     * Declared inner so the holder can read the adapter's mContext for colours.
     */
    inner class GoodsViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.imageView)
        private val nameView: TextView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.nameView)
        private val priceView: TextView = itemView.findViewById(R.id.priceView)
        
        fun bindGoods(liveGoodsEntity: LiveGoodsEntity) {
            ImageLoader.getInstance().displayImage(liveGoodsEntity.thumb, imageView, ImageOptionsUtils.getOptions(R.drawable.default_square_thumb))
            nameView.text = liveGoodsEntity.title
            // The price is inserted as-is after "￥ ". A null price shows as "null".
            val priceText = "￥ ${liveGoodsEntity.price}"
            val spannableStringBuilder = SpannableStringBuilder(priceText) 
            val size = itemView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP)
            // Only the currency sign gets the absolute size; the rest keeps the TextView's own
            // size. For example, in "￥ 19.9" the span covers index 0 to 1.
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(size), 0, "￥".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            priceView.text = spannableStringBuilder
        }

        /**
         * Always called with the adapter's isVertical. The colour is set in both branches, so
         * recycled rows never keep a stale colour.
         */
        fun bindGoodsWithColor(liveGoodsEntity: LiveGoodsEntity, isVertical: Boolean) {
            bindGoods(liveGoodsEntity)
            if (isVertical) {
                nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            } else {
                nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
            }
        }
    }
}
