/*
 * Loads a paged list into a recycler view, keeping one request in client at a time. initView
 * builds the adapter and afterViewInit fetches page 1. Pull-down, pull-up and a tap on the failed
 * view all go through loadPage, which cancels the previous client before starting the next.
 * Replies pass through showPage, which replaces or appends rows and moves the page counter on.
 * Subclasses change only the request, by overriding requestPage. The pull-to-refresh view is
 * optional: without it a plain recycler is used and nothing asks for pages past the first.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A content list (argument "contentId") from the server, page by page: pull down reloads the
 * first page, the end of the list loads the next one until the server has no more. Rows come from
 * FiveNewsItemUtils.
 */
public class ContentListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    /**
     * Rows asked for per page; subclasses pass the same value in their own requestPage.
     */
    protected static final int PAGE_SIZE = 10;

    protected String contentId;
    protected PullToRefreshRecyclerView refreshView;
    protected NewsItemAdapter adapter;
    protected LoadingView loadingView;
    /** The page the next load asks for. */
    protected int page = 1;
    /**
     * The request in flight, kept so that a new load or onDestroy can cancel it.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.content_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments contentId stays null and is passed to the request as null.
        if (getArguments() != null) {
            contentId = getArguments().getString("contentId");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.content_list_loading);
        // After a failure with no rows, a tap restarts from page 1 rather than retrying the page
        // that failed.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                loadPage(1);
            }
        });
        refreshView = findView(R.id.content_list_view);
        RecyclerViewWithHeaderFooter recyclerView;
        // A layout without the pull-to-refresh view falls back to content_list_recycler, which has
        // no pull gestures or scroll loading.
        if (refreshView != null) {
            refreshView.setOnRefreshListener(this);
            refreshView.setScrollLoadEnabled(true);
            recyclerView = refreshView.getRefreshableView();
        } else {
            recyclerView = findView(R.id.content_list_recycler);
        }
        adapter = new NewsItemAdapter(currentActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadPage(1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // page already holds the next page to load. showPage sets it to the loaded page plus one,
        // so after page 1 this asks for page 2.
        loadPage(page);
    }

    /** Asks the server for a page of the list. */
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestContentList(contentId, AccountUtils.getMemberId(currentActivity), page, PAGE_SIZE, NewsItemEntity.class, subscriber);
    }

    protected void loadPage(final int page) {
        // Cancels the previous request before starting this one, so client only ever refers to the
        // latest load.
        cancelApiRequest(client);
        client = requestPage(page, new CmsSubscriber<NewsItemEntity>(currentActivity) {
            @Override
            public void onSuccess(NewsItemEntity entity) {
                // A null entity is shown as an empty page with no more data.
                showPage(page, entity == null ? null : entity.getLists(), entity != null && entity.isNextpage());
            }

            @Override
            public void onFailure(String message) {
                completeRefresh();
                // A failure keeps any rows already shown; the error view appears only while the
                // list is empty.
                if (adapter.getDataCount() == 0) {
                    loadingView.loadFailed();
                }
            }
        });
    }

    /** Shows a page of the list: the first replaces the rows, a later one adds to them. */
    protected void showPage(int page, List<NewItem> lists, boolean hasMore) {
        completeRefresh();
        // Page 1 copies the rows into a new ArrayList, so the adapter gets its own list rather
        // than the entity's. A null list is passed on as null.
        if (page == 1) {
            adapter.setList(lists == null ? null : new ArrayList<>(lists));
        } else {
            adapter.appendToList(lists);
        }
        // Set from the page just shown rather than incremented. Reloading page 1 therefore resets
        // it to 2, whatever it was before.
        this.page = page + 1;
        // Tells the refresh view whether another page exists; skipped when the layout has no
        // refresh view.
        if (refreshView != null) {
            refreshView.setHasMoreData(hasMore);
        }
        // Judged on all rows, so an empty later page still shows success when earlier rows remain.
        if (adapter.getDataCount() == 0) {
            loadingView.loadEmpty();
        } else {
            loadingView.loadSuccess();
        }
    }

    /**
     * Ends both indicators, since either gesture may have started the load.
     */
    private void completeRefresh() {
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request when the fragment is destroyed.
        cancelApiRequest(client);
    }

    @Override
    public void onClick(View v) {
    }

    /** Rows of a content list, each by its entry's style. */
    protected static class NewsItemAdapter extends BaseRecyclerViewAdapter<NewItem> {

        /**
         * Set when the adapter is attached and passed to bindItem, so rows bound before attachment
         * would get null.
         */
        private RecyclerViewWithHeaderFooter list;

        NewsItemAdapter(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            list = (RecyclerViewWithHeaderFooter) recyclerView;
        }

        @Override
        public int getItemType(int position) {
            // The view type is the style FiveNewsItemUtils gives the entry; onCreateItemViewHolder
            // passes it back to the same class to build the holder.
            return FiveNewsItemUtils.getNewsItemStyle(getItem(position));
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return FiveNewsItemUtils.getViewHolder(parent, viewType);
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            FiveNewsItemUtils.bindItem(list, holder, getItem(position));
        }
    }
}
