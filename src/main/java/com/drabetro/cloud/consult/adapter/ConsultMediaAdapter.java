/*
 * RecyclerView adapter for BrokeMediaIndex items that hands holder creation and binding to
 * ConsultMediaItemBinder. While binding, it also passes the RecyclerView it was built with.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.binder.ConsultMediaItemBinder;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultMediaAdapter extends BaseRecyclerViewAdapter<BrokeMediaIndex> {

    /**
     * Kept only so it can be handed to ConsultMediaItemBinder.bindViewHolder on every bind.
     */
    private final RecyclerView recyclerView;

    public ConsultMediaAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ConsultMediaItemBinder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ConsultMediaItemBinder.bindViewHolder(recyclerView, holder, mList.get(position));
    }
}
