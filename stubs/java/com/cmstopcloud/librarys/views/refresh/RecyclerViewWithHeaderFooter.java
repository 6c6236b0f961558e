// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views above and below the rows of a
 * {@link BaseRecyclerViewAdapter}. It lays its rows out in a vertical list until another layout
 * manager is set; in a grid, headers and footers take the whole row.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    final List<View> headerViews = new ArrayList<>();
    final List<View> footerViews = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        BaseRecyclerViewAdapter<?> adapter = headerFooterAdapter();
        if (adapter != null) {
            adapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /** Used by {@link PullToRefreshRecyclerView} for its load-more footer. */
    void addFooterView(View view) {
        footerViews.add(view);
        BaseRecyclerViewAdapter<?> adapter = headerFooterAdapter();
        if (adapter != null) {
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof BaseRecyclerViewAdapter) {
            ((BaseRecyclerViewAdapter<?>) adapter).recyclerView = this;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    BaseRecyclerViewAdapter<?> adapter = headerFooterAdapter();
                    if (adapter != null && !adapter.isDataPosition(position)) {
                        return grid.getSpanCount();
                    }
                    return rows.getSpanSize(adapter != null ? position - adapter.getHeaderCount() : position);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    private BaseRecyclerViewAdapter<?> headerFooterAdapter() {
        Adapter adapter = getAdapter();
        return adapter instanceof BaseRecyclerViewAdapter ? (BaseRecyclerViewAdapter<?>) adapter : null;
    }

    /** The holder of every row, header and footer of this list. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
