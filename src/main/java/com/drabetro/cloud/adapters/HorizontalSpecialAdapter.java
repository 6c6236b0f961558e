/*
 * Binds strip items to HorizontalSpecialItemView tiles. The strip position stored by setPosition
 * decides each tile's layout when the tile is created.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HorizontalSpecialItemView;

import java.util.List;

/**
 * Items of a horizontal strip as picture tiles; the strip's position picks the tile layout
 * (1: large pictures, else small ones).
 */
public class HorizontalSpecialAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * The strip's own position, not a row position. It is read only when holders are created, so
     * setting it after holders exist affects only new tiles.
     */
    private int position;

    public HorizontalSpecialAdapter(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Uses the context given to the constructor; a null list becomes empty in the base class.
     */
    public void setList(List<NewItem> list) {
        setList(context, list);
    }

    public List<NewItem> getList() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field position is passed to the tile, not a row index.
        return new BaseViewHolder(new HorizontalSpecialItemView(context, position), itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HorizontalSpecialItemView) holder.itemView).bind(items.get(position));
    }
}
