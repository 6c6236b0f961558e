/*
 * Renders each application as a card: a header line with a label and the item's forms_id, then one
 * TextView per non-null column, built at bind time. onCreateItemViewHolder inflates the item
 * layout, and onBindItemViewHolder binds the entry of the base adapter's mList at that position.
 */
package com.drabetro.cloud.cjy.activityapply

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class ActivityApplyAdapter(context: Context) : BaseRecyclerViewAdapter<ActivityApplyItem>(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        return ActivityApplyViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.activity_apply_item_view,
                parent, false
            )
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is ActivityApplyViewHolder) {
            holder.bind(mList[position])
        }
    }

    class ActivityApplyViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private val topTextView: TextView = itemView.findViewById(R.id.topTV)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.contentLayout)
        fun bind(act: ActivityApplyItem) {
            itemView.apply {
                topTextView.text =
                    context.resources.getString(R.string.num_column) + " : " + act.forms_id
                val columns = act.columns
                // Holders are recycled, so the rows of the previously bound item are cleared
                // first; otherwise they would pile up under the new ones.
                contentLayout.removeAllViews()
                // A null or empty column list hides the whole block instead of leaving an empty
                // gap.
                if (columns.isNullOrEmpty()) {
                    contentLayout.isVisible = false
                } else {
                    contentLayout.isVisible = true
                    columns.forEach {
                        addColumnView(it)
                    }
                }
            }
        }

        private fun addColumnView(item: ActivityApplyColumnItem?) {
            // Null entries are skipped, so the card can show fewer rows than the list has entries.
            if (item == null) return
            itemView.apply {
                val columnTextview = TextView(context)
                columnTextview.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_333333
                    )
                )
                columnTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                // Only top padding is set, which spaces each row from the one above it.
                columnTextview.setPadding(
                    0, context.resources.getDimensionPixelSize(
                        com.zt.player.R.dimen.DIMEN_8DP
                    ), 0, 0
                )
                // A null title or value is concatenated as the text "null", so a title "Name" with
                // no value reads "Name : null".
                columnTextview.text = item.title + " : " + item.value

                contentLayout.addView(columnTextview)
            }
        }
    }

}
