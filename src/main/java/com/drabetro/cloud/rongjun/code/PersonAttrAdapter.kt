/*
 * Shows a list of PersonAttr items in a RecyclerView. Each row is inflated from the checkbox item
 * layout, wrapped in a PersonAttrViewHolder, and bound to the item at its position, so toggling
 * the box writes that item's selected flag.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class PersonAttrAdapter(context: Context) : BaseRecyclerViewAdapter<PersonAttr>(context) {

    override fun onCreateItemViewHolder(
        group: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.BaseViewHolder {
        // Inflating against the group with attachToRoot false lets the row take layout params from
        // the list, while the RecyclerView attaches it itself.
        val itemView: View =
            LayoutInflater.from(mContext).inflate(R.layout.rongjun_select_person_attr_item_view,group,false)

        return PersonAttrViewHolder(itemView)
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Holders of any other type are left unbound.
        if (viewHolder is PersonAttrViewHolder) {
            val item = mList.get(position)
            viewHolder.bind(item)
        }
    }
}
