/*
 * RecyclerView adapter that shows each TwoWeiEntity.MetaData in the base adapter's mList through a
 * WeiBoView. Every item row gets a new WeiBoView inside a WeiBoViewHolder, and binding passes the
 * item at that position to the holder.
 */
package com.drabetro.cloud.wechatandweibo.adapter

import android.content.Context
import android.view.ViewGroup
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.wechatandweibo.view.WeiBoView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeiBoAdapter(private val context: Context) : BaseRecyclerViewAdapter<TwoWeiEntity.MetaData>(context) {

    override fun onCreateItemViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = WeiBoView(context)
        return WeiBoViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Any holder of another type is left unbound.
        if (holder is WeiBoViewHolder) {
            val entity = mList[position]
            holder.bind(entity)
        }
    }

}
