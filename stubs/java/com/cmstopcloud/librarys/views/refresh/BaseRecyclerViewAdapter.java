// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list of T shown between the header and footer views of a
 * {@link RecyclerViewWithHeaderFooter}. Subclasses make and bind the holders of the rows; every
 * position they see, and every position given to the {@link OnItemActionListener}, is an index
 * into {@link #mList} (headers not counted).
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {

    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private OnItemActionListener onItemActionListener;
    RecyclerViewWithHeaderFooter recyclerView;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position);

    /** View type of the row at this index of the list. */
    public int getItemType(int position) {
        return 0;
    }

    /** Whether a tap on the row at this index reaches the {@link OnItemActionListener}. */
    public boolean isItemSelectable(int position) {
        return true;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Shows this list, kept as given: later changes to it show after a notify call. */
    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = getHeaderCount() + mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mList.size();
    }

    public int getHeaderCount() {
        return recyclerView != null ? recyclerView.headerViews.size() : 0;
    }

    int getFooterCount() {
        return recyclerView != null ? recyclerView.footerViews.size() : 0;
    }

    boolean isDataPosition(int adapterPosition) {
        int index = adapterPosition - getHeaderCount();
        return index >= 0 && index < mList.size();
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + mList.size() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        int headers = getHeaderCount();
        if (adapterPosition < headers) {
            return HEADER_TYPE + adapterPosition;
        }
        int index = adapterPosition - headers;
        if (index >= mList.size()) {
            return FOOTER_TYPE + index - mList.size();
        }
        return getItemType(index);
    }

    @Override
    public final RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + getHeaderCount()) {
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(detached(recyclerView.headerViews.get(viewType - HEADER_TYPE)));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + getFooterCount()) {
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(detached(recyclerView.footerViews.get(viewType - FOOTER_TYPE)));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final RecyclerViewWithHeaderFooter.BaseViewHolder holder, int adapterPosition) {
        if (!isDataPosition(adapterPosition)) {
            return;
        }
        if (onItemActionListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition() - getHeaderCount();
                    if (onItemActionListener != null && index >= 0 && index < mList.size() && isItemSelectable(index)) {
                        onItemActionListener.onItemClick(index, v);
                    }
                }
            });
        }
        onBindItemViewHolder(holder, adapterPosition - getHeaderCount());
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** A tap on a row; the position is the row's index in the list. */
    public interface OnItemActionListener {
        void onItemClick(int position, View view);
    }
}
