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
 * Rows of the 24-hour hot list: rank and title. Collapsed, the list shows one row at a time.
 */
public class TwentyFourHotNewsAdapter extends BaseRecyclerAdapter<NewItem> {

    public TwentyFourHotNewsAdapter(Context context, RecyclerView recyclerView, boolean expanded, List<NewItem> items) {
        this.context = context;
        this.items = items;
        // Collapsed, the list is one row high (a ticker); expanded, it is as high as all its rows.
        recyclerView.getLayoutParams().height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT
                : context.getResources().getDimensionPixelSize(R.dimen.hot_news_row_height);
        recyclerView.requestLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_24_hot_news_item, parent, false);
        return new BaseViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.hot_news_rank)).setText(item.id);
        ((TextView) holder.itemView.findViewById(R.id.hot_news_title)).setText(item.getTitle());
    }
}
