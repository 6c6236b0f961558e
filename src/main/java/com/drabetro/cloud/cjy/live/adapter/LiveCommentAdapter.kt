/*
 * Shows live comments in either a dark vertical overlay or a white list, chosen by isVertical.
 * bind builds the comment text from an optional "@name" reply prefix and a pinned marker.
 * addTopIcon replaces the marker character with an icon. It then colours the reply name, toggles
 * the highlight marker view and applies the colour theme for the orientation.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.DrawableSpan
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class LiveCommentAdapter(context: Context, private val isVertical: Boolean) : BaseRecyclerViewAdapter<LiveComment>(context) {
    
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.live_shopping_vertical_comment_list_item_view, null)
        return CommentViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(mList[position], isVertical)
        }
    }

    inner class CommentViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private val avatarView: ImageView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.avatarView)
        private val nickNameView: TextView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.nickNameView)
        private val dateView: TextView = itemView.findViewById(R.id.dateView)
        private val commentView: TextView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.commentView)
        private val marrowView: View = itemView.findViewById(R.id.marrowView)

        fun bind(liveComment: LiveComment, isVertical: Boolean) {
            ImageLoader.getInstance().displayImage(liveComment.avatar, avatarView, ImageOptionsUtils.getOptions(R.drawable.default_square_thumb))
            nickNameView.text = liveComment.name
            dateView.text = liveComment.published_format
            val replyName = liveComment.replied?.name
            val text: String
            // With a reply target, the text is "@name  content". For example, replyName "Amy" and
            // content "hi" give "@Amy  hi". In that branch a null content shows as "null".
            if (TextUtils.isEmpty(replyName)) {
                text = liveComment.content ?: ""
            } else {
                val atUser = "@$replyName"
                val replied = "$atUser  ${liveComment.content}"
                text = replied
            }
            val spannableStringBuilder: SpannableStringBuilder
            // Pinned comments (is_top == 1) get a "* " prefix, and addTopIcon then draws an icon
            // over the "*".
            if (liveComment.is_top == 1) {
                spannableStringBuilder = addTopIcon(SpannableStringBuilder("* $text"))
            } else {
                spannableStringBuilder = SpannableStringBuilder(text)
            }
            if (!TextUtils.isEmpty(replyName)) {
                // the "@name" part starts after the "* " prefix of pinned comments
                val start = if (liveComment.is_top == 1) 2 else 0
                // The span covers "@" plus the name. For a pinned "* @Amy  hi", start is 2 and
                // atLength is 4, so characters 2 to 6 are coloured.
                val atLength = 1 + replyName!!.length
                val color = if (isVertical) R.color.color_FFAB11 else R.color.color_DF1819
                spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, color)), start, start + atLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            commentView.text = spannableStringBuilder
            // Set in both directions, because holders are reused and the marker would otherwise
            // persist onto unhighlighted comments.
            marrowView.visibility = if (liveComment.is_perfect == 1) View.VISIBLE else View.GONE
            if (!isVertical) {
                itemView.setBackgroundColor(Color.WHITE)
                nickNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
                dateView.setTextColor(ContextCompat.getColor(mContext, com.zt.player.R.color.color_999999))
                commentView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT)
                nickNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
                dateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
                commentView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            }
        }

        /**
         * Places a DrawableSpan over character 0, which must be the "*" placeholder added by bind.
         */
        private fun addTopIcon(spannableStringBuilder: SpannableStringBuilder): SpannableStringBuilder {
            val drawable: Drawable? = ContextCompat.getDrawable(mContext, R.drawable.live_shopping_commnet_top_icon)
            if (null != drawable) {
                // Bounds are set to the drawable's intrinsic size, which gives the span its drawn
                // size. The step is skipped when the resource lookup returns null.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            spannableStringBuilder.setSpan(DrawableSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableStringBuilder
        }
    }
}
