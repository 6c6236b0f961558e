/*
 * Binds NewItem rows in a header/footer RecyclerView. The title is always set, and the thumbnail
 * view is shown and loaded only when the item has a thumb URL.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * News rows of a content list: the title, and the picture on the right when the item has one.
 */
public class NewsListAdapter extends BaseRecyclerViewAdapter<NewItem> {

    public NewsListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A plain holder whose views are looked up again on every bind.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // mList is the list kept by the base adapter; position is relative to the items, so
        // headers are not counted.
        NewItem item = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ImageView thumb = holder.itemView.findViewById(R.id.news_item_thumb);
        // A null or empty thumb hides the picture, letting the title take the row.
        if (TextUtils.isEmpty(item.getThumb())) {
            thumb.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may still be GONE from an earlier item
            // without a picture.
            thumb.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(item.getThumb(), thumb, ImageOptionsUtils.getListOptions(1));
        }
    }
}
