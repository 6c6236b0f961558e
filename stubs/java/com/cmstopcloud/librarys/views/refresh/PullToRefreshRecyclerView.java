// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh around a {@link RecyclerViewWithHeaderFooter}. With scroll loading on, a footer
 * ends the list; when the list holds rows and is scrolled to its end, the footer shows it is
 * loading and the listener's {@link OnRefreshListener#onPullUpToRefresh} runs, until
 * {@link #onPullUpRefreshComplete()}. After {@link #setHasMoreData setHasMoreData(false)} the end
 * of the list loads nothing more until the next refresh.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    private final LoadingLayout footerLayout;
    private boolean scrollLoadEnabled;
    private boolean footerAdded;
    private boolean hasMoreData = true;
    private boolean pullLoading;
    private RecyclerView.OnScrollListener scrollListener;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerLayout = new LoadingLayout(context, false);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isReadyForLoad()) {
                    // Not from inside the scroll or layout pass, which may not change the adapter.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isReadyForLoad()) {
                                startLoading();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context) {
        return new RecyclerViewWithHeaderFooter(context);
    }

    /** Loading by a pull-up gesture, which the list does not offer: its end loads by scrolling. */
    public void setPullLoadEnabled(boolean enabled) {
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        if (enabled && !footerAdded) {
            footerAdded = true;
            getRefreshableView().addFooterView(footerLayout);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (!pullLoading) {
            footerLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
        }
    }

    public void onPullUpRefreshComplete() {
        pullLoading = false;
        footerLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
    }

    public void setFooterBackgroundColor(int color) {
        footerLayout.setBackgroundColor(color);
    }

    /** Another listener of the list's scrolling, in place of the one set before. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (scrollListener != null) {
            getRefreshableView().removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            getRefreshableView().addOnScrollListener(listener);
        }
    }

    @Override
    void onPullRefreshStarted() {
        setHasMoreData(true);
    }

    /** Whether the list holds rows, shows its last one, and may load more now. */
    private boolean isReadyForLoad() {
        RecyclerViewWithHeaderFooter list = getRefreshableView();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!scrollLoadEnabled || !hasMoreData || pullLoading || isPullRefreshing() || adapter == null) {
            return false;
        }
        int rows = adapter.getItemCount();
        int lastRow = rows - 1;
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter<?> headerFooterAdapter = (BaseRecyclerViewAdapter<?>) adapter;
            rows = headerFooterAdapter.getDataCount();
            lastRow = headerFooterAdapter.getHeaderCount() + rows - 1;
        }
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        boolean atEnd = layout instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layout).findLastVisibleItemPosition() >= lastRow
                : !list.canScrollVertically(1);
        return rows > 0 && atEnd;
    }

    private void startLoading() {
        pullLoading = true;
        footerLayout.setState(LoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }
}
