/*
 * ListView-style adapter that shows NewBrokeItem rows in the consult news item layout. getItemView
 * reuses convertView and the holder kept in its tag, then hands binding to
 * ConsultNewsItemBinder.bindBrokeItem.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.consult.binder.ConsultNewsItemBinder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

public class ConsultBrokeAdapter extends BaseListAdapter<NewBrokeItem> {

    public ConsultBrokeAdapter(Context context, List<NewBrokeItem> items) {
        setData(context, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecyclerViewWithHeaderFooter.BaseViewHolder holder = null;
        // A fresh row creates its view and holder and stores the holder as the tag. A recycled row
        // reads the holder back, so each row view builds its holder only once.
        if (convertView == null) {
            convertView = ConsultNewsItemBinder.createItemView(context);
            holder = new ConsultNewsItemBinder.ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecyclerViewWithHeaderFooter.BaseViewHolder) convertView.getTag();
        }
        ConsultNewsItemBinder.bindBrokeItem(holder, items.get(position));
        return convertView;
    }

}
