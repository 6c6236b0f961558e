package com.drabetro.cloud.consult.api;

import android.content.Context;

import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

/**
 * The pages of a question list in a pull-to-refresh list: page 1 replaces the rows and later pages
 * append; keeps the page to ask for next and whether the server has one.
 */
public class ConsultListPager {

    private final PullToRefreshRecyclerView refreshView;
    private final LoadingView loadingView;
    private final BaseRecyclerViewAdapter<ConsultNewsItem> adapter;
    private int page = 1;
    private boolean hasNextPage;

    public ConsultListPager(PullToRefreshRecyclerView refreshView, LoadingView loadingView,
                            BaseRecyclerViewAdapter<ConsultNewsItem> adapter) {
        this.refreshView = refreshView;
        this.loadingView = loadingView;
        this.adapter = adapter;
    }

    public int getPage() {
        return page;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /** The next load asks for page 1 again. */
    public void restart() {
        page = 1;
    }

    /** Shows the answer for the current page. */
    public CmsSubscriber<ConsultListDataEntity> subscriber(Context context) {
        return new CmsSubscriber<ConsultListDataEntity>(context) {
            @Override
            public void onSuccess(ConsultListDataEntity entity) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                loadingView.loadSuccess();
                if (page == 1) {
                    adapter.clear();
                }
                if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                    if (page == 1) {
                        loadingView.loadEmpty();
                    }
                    refreshView.setHasMoreData(false);
                    return;
                }
                adapter.appendToList(entity.getData());
                hasNextPage = entity.isNextpage();
                if (hasNextPage) {
                    page++;
                } else {
                    refreshView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String message) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                if (page == 1) {
                    loadingView.loadFailed();
                }
            }
        };
    }
}
