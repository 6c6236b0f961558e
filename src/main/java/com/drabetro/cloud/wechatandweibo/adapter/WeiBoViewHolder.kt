/*
 * Holder that passes a MetaData item to its view's bind method, and does nothing if the view is
 * not a WeiBoView.
 */
package com.drabetro.cloud.wechatandweibo.adapter

import android.view.View
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.wechatandweibo.view.WeiBoView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeiBoViewHolder(private val view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

    fun bind(item: TwoWeiEntity.MetaData) {
        if (view is WeiBoView) {
            view.bind(item)
        }
    }
}
