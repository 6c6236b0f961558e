/*
 * Holder that passes a MetaData item to its view's bind method, and does nothing if the view is
 * not a WeChatView.
 */
package com.drabetro.cloud.wechatandweibo.adapter

import android.view.View
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.wechatandweibo.view.WeChatView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeChatViewHolder(private val view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

    fun bind(item: TwoWeiEntity.MetaData) {
        if (view is WeChatView) {
            view.bind(item)
        }
    }
}
