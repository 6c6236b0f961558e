/*
 * Searches consult items by keyword and pages through the results in a pull-to-refresh recycler
 * list. A search from AskSearchView, or a pull-down, resets pageIndex to 1 and calls
 * requestSearch. A pull-up requests the next page only while hasNextPage holds. handleResult
 * replaces the adapter's list on page 1, appends on later pages, and then advances pageIndex
 * through updatePaging. The time of the last successful refresh is stored in seconds under
 * searchCacheKey and shown as the last-updated label.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.askpoliticsaccount.adapter.AskSearchAdapter;
import com.drabetro.cloud.askpoliticsaccount.view.AskSearchView;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.helper.ClickTracker;
import com.drabetro.cloud.politics.LinkLauncher;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class AskSearchActivity extends BaseFragmentActivity implements AskSearchView.SearchViewListener, PullToRefreshBases.OnRefreshListener, BaseRecyclerViewAdapter.OnItemActionListener {

    private AskSearchView searchView;
    private AskSearchAdapter searchAdapter;
    /**
     * Starts false, so a pull-up before any successful response ends the indicators and marks the
     * list as having no more data.
     */
    private boolean hasNextPage;

    private LoadingView loadingView;

    protected String searchCacheKey;
    /**
     * Held in seconds since the epoch and multiplied by 1000 before formatting.
     */
    private long lastRefreshTime = 0l;
    /**
     * Each requestSearch call replaces this handle, and onDestroy cancels whichever request is
     * held last.
     */
    private OpenCmsClient searchRequest;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String keyword = "";


    @Override
    protected void initData(Bundle bundle) {
        searchCacheKey = "ask_my_search_list";
        // Read here and again in afterViewInit, and both read the same saved key.
        lastRefreshTime = XmlUtils.getInstance(activity).getKeyLongValue(searchCacheKey, 0l);
    }

    @Override
    protected void initView() {
        loadingView = findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        refreshView = findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        searchAdapter = new AskSearchAdapter(activity);
        searchAdapter.setOnItemActionListener(this);
        recyclerView.setAdapter(searchAdapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        searchView = findView(R.id.search_view);
        searchView.setSearchViewListener(this);
        searchView.attachList(recyclerView, searchAdapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry after a failure reuses the current keyword and pageIndex.
                requestSearch(keyword);
            }
        });
        lastRefreshTime = XmlUtils.getInstance(activity).getKeyLongValue(searchCacheKey, 0l);
        if (refreshView != null) {
            // With no saved time, the default 0 is formatted as it stands.
            String time = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000l);
            refreshView.setLastUpdatedLabel(time);
        }

    }

    private void requestSearch(String content) {

        // Sends pageSize 20 and the current pageIndex. pageIndex moves forward only in
        // updatePaging and goes back to 1 only on a pull-down or a new search.
        searchRequest = CTMediaCloudRequest.getInstance().requestConsultSearchList(pageSize, pageIndex, content, ConsultListDataEntity.class, new CmsSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((ConsultListDataEntity) result);
            }

            private void handleResult(ConsultListDataEntity listEntity) {
                // loadSuccess runs before the empty check, so an empty first page switches to the
                // empty state straight afterwards.
                loadingView.loadSuccess();
                // Counts as a success and saves the refresh time even when the response holds no
                // items.
                finishRefresh(true);
                if (listEntity == null || listEntity.getData() == null  || listEntity.getData().size() == 0) {
                    // On later pages an empty response leaves the list, pageIndex and hasNextPage
                    // unchanged.
                    if (pageIndex == 1) {
                        loadingView.loadEmpty();
                    }
                    return;
                }
                appendResults(listEntity.getData());
                updatePaging(listEntity);
            }

            @Override
            public void onFailure(String error) {
                finishRefresh(false);
                // Only a first-page failure shows the failed view. Later-page failures just end
                // the loading indicators.
                if (pageIndex == 1) {
                    loadingView.loadFailed();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        pageIndex = 1;
        requestSearch(keyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshBase) {
        // When the last response said there is no next page, no request is made.
        if (hasNextPage) {
            requestSearch(keyword);
        } else {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (searchAdapter == null || searchAdapter.getList() == null || searchAdapter.getList().size() <= 0) {
            return;
        }

        ConsultNewsItem item = searchAdapter.getList().get(position);
        // Marks the item as read in place. The adapter is not notified from here.
        item.setIsReaded(1);
        // The click is recorded under "PLATFORM" followed by the item's content id.
        ClickTracker.recordClick(activity, view, "PLATFORM" + item.getContentid());
        LinkLauncher.openLink(activity, item.getUrl(), item.getTitle(), item.getThumb());
    }

    private void appendResults(List<ConsultNewsItem> items) {
        if (items == null) {
            return;
        }
        // Page 1 replaces the old results. For example, a new keyword resets pageIndex to 1, so
        // earlier matches are cleared before the new ones are appended.
        if (pageIndex == 1) {
            searchAdapter.clear();
        }
        searchAdapter.appendToList(items);
    }

    private void updatePaging(ConsultListDataEntity result) {
        // Example: page 1 returns nextpage true, so pageIndex becomes 2 and the next pull-up asks
        // for page 2. When it returns false, pageIndex stays at 1 and the footer is told there is
        // no more data.
        hasNextPage = result.isNextpage();
        if (hasNextPage) {
            pageIndex++;
        }
        if (!hasNextPage) {
            refreshView.setHasMoreData(false);
        }
    }


    private void finishRefresh(boolean success) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String time = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, while the label just above is formatted from milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(searchCacheKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(time);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recent search request after the base teardown has run.
        cancelApiRequest(searchRequest);
    }

    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        // a new keyword starts again from the first page
        pageIndex = 1;
        requestSearch(keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_searck_activity;
    }
}
