/*
 * Adapter for ConsultNewsItem lists. Creating holders goes through ConsultNewsItemBinder with the
 * RecyclerView's viewType, and binding goes through bindNewsItem for each position.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.consult.binder.ConsultNewsItemBinder;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 功能：问政
 */
public class ConsultNewsAdapter extends BaseRecyclerViewAdapter<ConsultNewsItem> {

    public ConsultNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ConsultNewsItemBinder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ConsultNewsItemBinder.bindNewsItem(holder, mList.get(position));
    }
}
