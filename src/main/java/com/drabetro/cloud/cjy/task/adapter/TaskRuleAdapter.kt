/*
 * Recycler adapter for task credit records: each row shows the task name, a formatted time and the
 * credit change, with the amount colored ahead of the credits label. The first row gets a white
 * background with rounded top corners; every other row gets plain white.
 */
package com.drabetro.cloud.cjy.task.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class TaskRuleAdapter(context: Context) : BaseRecyclerViewAdapter<TaskRuleEntity>(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.task_center_integral_detail_item_view, null)
        return TaskRuleViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is TaskRuleViewHolder) {
            val entity = mList[position]
            holder.bind(entity)
            //第一条设置圆角背景
            if (position == 0) {
                val context: Context = mContext
                val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP)
                // The radius fills the first four of the eight corner values and the rest are 0.
                holder.itemView.background = ShapeUtils.createRectangleGradientDrawable(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Color.WHITE)
            }else{
                // Recycled holders may still carry the rounded drawable from position 0, so every
                // other row is reset to plain white.
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }


    class TaskRuleViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {



        private val nameView: TextView = view.findViewById(com.cj.yun.yunshangzaoyang.R.id.nameTV)

        private val timeView: TextView = view.findViewById(R.id.timeTV)

        private val integralView: TextView = view.findViewById(R.id.integralNumTV)





        fun bind(item: TaskRuleEntity) {
            nameView.text = item.task_name
            timeView.text = item.time_format


            val context = itemView.context
            // A null operation becomes an empty string, which gives a zero-length span and shows
            // only the label.
            val operation = item.operation ?: ""
            // Example: operation "+5" gives "+5", two spaces and the credits text. The color span
            // then covers indices 0 to 2, which is only the amount.
            val content = "$operation  ${context.getString(R.string.credits)}"
            val spannable = SpannableString(content)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA8937)), 0, operation.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            integralView.text = spannable
        }




    }

}
