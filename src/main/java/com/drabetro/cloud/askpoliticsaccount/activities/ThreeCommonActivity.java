/*
 * Shows a paged list of news items for the content id passed in the launching intent, loaded
 * through CTMediaCloudRequest into a NewsListAdapter inside a pull-to-refresh recycler view.
 * afterViewInit starts a pull refresh, which resets page to 1 and calls loadNewsList; scrolling to
 * the end calls onPullUpToRefresh, which fetches the next page only while hasMoreData is true. The
 * request callback shares page, hasMoreData and the adapter with the refresh handlers: page 1
 * replaces the list, later pages append, and handleNextPage advances page for the next call. The
 * time of each successful load is stored per content id and shown as the refresh label.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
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
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

public class ThreeCommonActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener, BaseRecyclerViewAdapter.OnItemActionListener {
    /**
     * Preference key for the last successful load time, built from the content id so each list
     * keeps its own time; for content id 42 it is ask_news_list42.
     */
    protected String cacheKey;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private NewsListAdapter adapter;
    private LoadingView loadingView;
    /**
     * Set only from the server's next-page flag in handleNextPage; until the first non-empty page
     * arrives it is false, so a scroll load before then fetches nothing.
     */
    private boolean hasMoreData;
    /**
     * Seconds since the epoch, not milliseconds: saveLastUpdateTime divides by 1000 and
     * afterViewInit multiplies by 1000 before formatting.
     */
    private long lastUpdateTime = 0L;
    /**
     * Number of the next page to request; starts at 1, is reset to 1 by a pull-down and is raised
     * by one after each page that reports more data.
     */
    private int page = 1;
    private int pageSize = 20;
    private OpenCmsClient request;
    private String contentId;
    private TitleView titleView;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_question;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the tittle extra; a missing extra gives an empty title rather than null.
        title = getIntent().getStringExtra("tittle") != null ? getIntent().getStringExtra("tittle") : "";
        contentId = getIntent().getStringExtra("contentid");
        cacheKey = "ask_news_list" + contentId;
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0L);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tittle)).setVisibility(View.GONE);
        titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        loadingView = findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));

        refreshView = findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        // The pull-up gesture is off and scroll loading is on, so later pages are asked for by
        // scrolling rather than pulling.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new NewsListAdapter(activity, recyclerView);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        //修改加载样式
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // The failure view only appears when page 1 failed, so this retry reloads page 1.
                loadNewsList(activity);
            }
        });
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0L);
        if (refreshView != null) {
            // Stored seconds are turned back into milliseconds for the formatter, e.g. 1,000 s
            // becomes 1,000,000 ms; the product is a long.
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // Starts the first load by driving a pull refresh, which reaches onPullDownToRefresh and
        // so resets page to 1 before fetching.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    public void onClick(View view) {
    }

    private void loadNewsList(Context activity) {
        // Only the latest call is kept in request, and that is the one onDestroy cancels.
        request = CTMediaCloudRequest.getInstance().
                requestPoliticsList(contentId, page, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(activity) {
                    @Override
                    public void onSuccess(NewsItemEntity newsItemEntity) {
                        handleNewsEntity(newsItemEntity);
                    }

                    public void handleNewsEntity(NewsItemEntity newsItemEntity) {
                        // The loading view is cleared before the empty check, then replaced by the
                        // empty state when page 1 has no items.
                        loadingView.loadSuccess();

                        // Stops both refresh indicators and records the load time even when the
                        // response holds no items.
                        finishLoading(true);
                        // A null or empty response on a later page returns without touching
                        // hasMoreData or page, so the list keeps what it has.
                        if (newsItemEntity == null || newsItemEntity.getLists() == null || newsItemEntity.getLists().size() == 0) {
                            if (page == 1) {
                                loadingView.loadEmpty();
                            }
                            return;
                        }

                        // Page 1 means a fresh pull-down, so old items are dropped first; items of
                        // later pages follow the existing ones.
                        if (page == 1) {
                            adapter.clear();
                        }

                        adapter.appendToList(newsItemEntity.getLists());
                        handleNextPage(newsItemEntity.isNextpage());
                    }

                    @Override
                    public void onFailure(String e) {
                        // Passing false keeps the previous stored time, so the label still shows
                        // the last successful load.
                        finishLoading(false);
                        // A later page failing leaves the list visible and shows no error state.
                        if(page == 1) {
                            loadingView.loadFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        page = 1;
        loadNewsList(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // With no more data known, both indicators are stopped at once so the footer does not keep
        // spinning, and the view is told nothing further exists.
        if (hasMoreData) {
            loadNewsList(activity);
        } else {
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The detail screen gets the whole adapter list together with the tapped position.
        ActivityUtils.startNewsDetailActivity(activity, position, adapter.getList());
    }

    /**
     * Trace: page 1 with nextpage true sets page to 2 and hasMoreData true; a following page with
     * nextpage false leaves page at 2 and turns off further loading in the view.
     */
    private void handleNextPage(boolean nextpage) {
        this.hasMoreData = nextpage;
        if (nextpage)
            page++;
        if (!nextpage) {
            refreshView.setHasMoreData(false);
        }
    }

    private void finishLoading(boolean refreshLabel) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (refreshLabel) {
            saveLastUpdateTime();
        }
    }

    private void saveLastUpdateTime() {
        String text = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player instance used by the list's video scroll listener.
        IjkVideoPlayerManager.getInstance().onPause();
    }

}
