package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Rows of the 24-hour hot list: rank and title. Collapsed, each row is as high as the list, which
 * shows one row at a time.
 */
public class TwentyFourHotNewsAdapter extends BaseRecyclerAdapter<NewItem> {

    private final RecyclerView recyclerView;
    private final boolean expanded;

    public TwentyFourHotNewsAdapter(Context context, RecyclerView recyclerView, boolean expanded, List<NewItem> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.expanded = expanded;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_24_hot_news_item, parent, false);
        if (!expanded && recyclerView.getHeight() > 0) {
            view.getLayoutParams().height = recyclerView.getHeight();
        }
        return new BaseViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.hot_news_rank)).setText(item.id);
        ((TextView) holder.itemView.findViewById(R.id.hot_news_title)).setText(item.getTitle());
    }
}
