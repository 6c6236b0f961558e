/*
 * Inflates one row per Unit, showing its name and a check icon only when check is true. A row
 * reflects check only when it is bound, so whoever changes check must notify that item;
 * SelectUnitActivity does this on each click.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class UnitAdapter(context: Context) : BaseRecyclerViewAdapter<Unit>(context) {
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        return UnitViewHolder(
            LayoutInflater.from(mContext).inflate(
            R.layout.task_select_unit_item_view, parent, false))
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Holders of any other type are left untouched.
        when (holder) {
            is UnitViewHolder -> {
                // The position indexes straight into mList.
                holder.bind(unit = mList[position])
            }
        }
    }

    class UnitViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val nameView: TextView = view.findViewById(R.id.textView)
        private val checkIcon: ImageView = view.findViewById(com.calnolor.cj_yun.R.id.icon)

        fun bind(unit: Unit) {
            nameView.text = unit.name
            // GONE rather than INVISIBLE, so the icon takes no space when unchecked.
            checkIcon.visibility = if (unit.check) View.VISIBLE else View.GONE
        }
    }
}
