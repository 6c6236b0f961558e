/*
 * Binds short-video items to HorizontalShortVideoView tiles that have a fixed width, using the
 * context passed to the constructor.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HorizontalShortVideoView;
import com.zt.player.R;

import java.util.List;

/**
 * Short videos of a horizontal strip as tiles.
 */
public class HorizontalVideoAdapter extends BaseRecyclerAdapter<NewItem> {

    public HorizontalVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all items and refreshes the whole strip; null becomes an empty list.
     */
    public void setData(List<NewItem> list) {
        setList(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HorizontalShortVideoView view = new HorizontalShortVideoView(context);
        // Each tile's width is fixed to DIMEN_120DP from the player library's resources and its
        // height wraps its content, so the horizontal strip lays out tiles of equal width.
        view.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_120DP),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HorizontalShortVideoView) holder.itemView).bindItem(items.get(position));
    }
}
