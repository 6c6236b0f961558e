package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters: the items, the context and the row click listener that
 * BaseViewHolder reports to. Subclasses make and bind the holders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    protected List<T> items = new ArrayList<>();

    protected ItemClickListener itemClickListener;

    public void setList(Context context, List<T> list) {
        this.context = context;
        this.items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Holders get the listener when they are made, so set it before the first layout.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A row that reports taps on its whole view with its adapter position.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ItemClickListener listener;

        public BaseViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
