/*
 * Builds ListView rows for news items by reusing the row views and binding that FiveNewsItemUtils
 * provides for content lists. A recycled row is reused only when it is tagged with a holder and
 * with the same item style, and a new row is built otherwise.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

/**
 * Rows of the app's ListView lists: the same rows as FiveNewsItemUtils gives content lists, a
 * recycled row reused when it shows the same style.
 */
public class NewsItemUtils {

    public static View getNewsItemView(Context context, NewItem item, int position, int columnCount, View convertView,
                                       ViewGroup parent, ListView listView) {
        // The style decides both which holder layout is built and whether a recycled row can be
        // reused.
        int style = FiveNewsItemUtils.getNewsItemStyle(item);
        RecyclerViewWithHeaderFooter.BaseViewHolder holder = null;
        // Integer.valueOf(style).equals(...) is false for a row that has no style tag, so such a
        // row is never reused. A row built for another style is not reused either, because its
        // layout differs.
        if (convertView != null && convertView.getTag() instanceof RecyclerViewWithHeaderFooter.BaseViewHolder
                && Integer.valueOf(style).equals(convertView.getTag(com.calnolor.cj_yun.R.id.news_item_style))) {
            holder = (RecyclerViewWithHeaderFooter.BaseViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = FiveNewsItemUtils.getViewHolder(parent, style);
            // The holder's view is given ListView.LayoutParams before it goes into the ListView:
            // full width and its own height.
            holder.itemView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both tags are set here because the reuse check above reads both of them on later
            // calls.
            holder.itemView.setTag(holder);
            holder.itemView.setTag(com.calnolor.cj_yun.R.id.news_item_style, style);
        }
        // Every row is rebound, whether new or recycled, so a reused row never keeps the previous
        // item's content.
        FiveNewsItemUtils.bindItem(null, holder, item);
        return holder.itemView;
    }
}
