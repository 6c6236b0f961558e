/*
 * Shows the signed-in member's own questions as a paged, pull-to-refresh list and opens a
 * question's link when it is tapped. A refresh resets page to 1 and calls loadMyQuestions. Its
 * callback turns each ConsultDetailEntity into a ConsultNewsItem, appends the page through
 * addItems, and then moves page and hasNextPage forward in updatePagination, which later scroll
 * loads read. The time of the last successful refresh is kept in seconds under cacheKey through
 * XmlUtils and shown in the header label. A backToConsult event closes the screen.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.EBBackToConsultEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.entities.ConsultMyQuestionDataEntity;
import com.drabetro.cloud.helper.ClickTracker;
import com.drabetro.cloud.politics.LinkLauncher;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyAskListActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener, OnItemActionListener {

    /**
     * Preference key for the last refresh time; initData assigns it, and it must be set before
     * afterViewInit reads it.
     */
    protected String cacheKey;
    private TitleView titleView;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private MyQuestionAdapter adapter;
    private OpenCmsClient request;
    /**
     * Holds seconds, not milliseconds: it is multiplied by 1000 before formatting and divided by
     * 1000 when saved.
     */
    private long lastUpdateTime = 0;
    private boolean hasNextPage;
    /**
     * 1-based number of the next page to request; pull-down resets it to 1 and only
     * updatePagination moves it forward.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_question;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "ask_my_wenzhen_info_list";
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        // Uses the EventBus form that names the handler method, so backToConsult is called for
        // each posted EBBackToConsultEntity; onDestroy undoes this registration.
        EventBus.getDefault().register(MyAskListActivity.this, "backToConsult", EBBackToConsultEntity.class);
    }

    @Override
    protected void initView() {
        TextView tittle = findViewById(R.id.tittle);
        tittle.setVisibility(View.GONE);
        titleView = findView(R.id.title_view);
        titleView.setTitle("我的问政");
        loadingView = findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        refreshView = findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        // Pull-up loading is off and scroll loading is on; later pages are requested from
        // onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

        adapter = new MyQuestionAdapter(activity);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void afterViewInit() {
        // Tapping the failed state retries with the current page value and does not reset it.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadMyQuestions();
            }
        });

        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            // The stored seconds are turned back into milliseconds for formatting, so a saved
            // 1,000 is passed as 1,000,000; with nothing saved yet, 0 is formatted.
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // The first page is not requested directly here; the programmatic pull refresh is left to
        // reach onPullDownToRefresh, which sets page to 1.
        refreshView.doPullRefreshing(true, 50);
    }

    private void loadMyQuestions() {
        // The field keeps only the latest request, so onDestroy cancels that one.
        request = CTMediaCloudRequest.getInstance().requestConsultMyQuestion(AccountUtils.getMemberId(this), pageSize, page, ConsultMyQuestionDataEntity.class, new CmsSubscriber(this) {

            @Override
            public void onSuccess(Object data) {
                ConsultMyQuestionDataEntity dataEntity = (ConsultMyQuestionDataEntity) data;
                handleResult(dataEntity);
            }

            public void handleResult(ConsultMyQuestionDataEntity entity) {
                // The loading state and refresh indicators are settled before the data check, so
                // an empty reply still ends the spinner and saves a new refresh time.
                loadingView.loadSuccess();
                finishRefresh(true);
                // An empty first page shows the empty state; an empty later page leaves the list,
                // page and hasNextPage unchanged.
                if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
                    if (page == 1) {
                        loadingView.loadEmpty();
                    }
                    return;
                }
                List<ConsultNewsItem> dataList = new ArrayList<>();
                for (int i = 0; i < entity.getData().size(); i++) {
                    ConsultNewsItem newsItem = new ConsultNewsItem();
                    ConsultDetailEntity consultDetailEntity = entity.getData().get(i);
                    newsItem.setTitle(consultDetailEntity.getTitle());
                    newsItem.setThumb(consultDetailEntity.getThumb());
                    newsItem.setStatus(consultDetailEntity.getStatus());
                    // The creation time fills the published field, and cid becomes the content id
                    // that onItemClick uses for click tracking.
                    newsItem.setPublished(consultDetailEntity.getCreated());
                    newsItem.setContentid(consultDetailEntity.getCid());
                    newsItem.setUrl(consultDetailEntity.getUrl());
                    dataList.add(newsItem);
                }
                // addItems must run before updatePagination: it clears the adapter only while page
                // is still 1, and updatePagination may increase page right after.
                addItems(dataList);
                updatePagination(entity);
            }

            @Override
            public void onFailure(String error) {
                finishRefresh(false);
                // Unlike a success, a failure shows the failed state whichever page was loading,
                // and no refresh time is saved.
                loadingView.loadFailed();
                ToastUtils.show(activity, getString(R.string.load_fail));
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases pullToRefreshBase) {
        page = 1;
        loadMyQuestions();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases pullToRefreshBase) {
        // When there is no next page, no request is sent; both indicators are closed and the
        // footer is told there is no more data.
        if (hasNextPage) {
            loadMyQuestions();
        } else {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            ConsultNewsItem item = adapter.getList().get(position);
            // The read flag is set only on the in-memory item; nothing here tells the adapter to
            // redraw.
            item.setIsReaded(1);
            // The tag is the content id with a PLATFORM prefix; for example, content id 42 gives
            // PLATFORM42.
            ClickTracker.recordClick(activity, view, "PLATFORM" + item.getContentid());
            LinkLauncher.openLink(this, item.getUrl(), item.getTitle(), item.getThumb());
        }
    }

    private void addItems(List<ConsultNewsItem> dataList) {
        if (dataList != null) {
            // Page 1 means a fresh refresh, so the earlier rows are dropped before the new ones
            // are appended.
            if (page == 1) {
                adapter.clear();
            }
            adapter.appendToList(dataList);
        }
    }

    private void updatePagination(ConsultMyQuestionDataEntity entity) {
        // Example: after page 1 loads with isNextpage true, page becomes 2 for the next scroll
        // load; with false, page stays at 1 and the footer reports no more data.
        hasNextPage = entity.isNextpage();
        if (hasNextPage) {
            page++;
        }
        if (!hasNextPage) {
            refreshView.setHasMoreData(false);
        }
    }


    private void finishRefresh(boolean isSuccess) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    /**
     * 更新刷新时间
     */
    private void saveRefreshTime() {
        // The label is built from the current time in milliseconds, while the stored value is
        // whole seconds, which afterViewInit multiplies back.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
        // Matches the registration in initData so the closed activity no longer receives
        // backToConsult events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called through the named EventBus registration; any EBBackToConsultEntity closes this
     * screen.
     */
    public void backToConsult(EBBackToConsultEntity eb) {
        finish();
    }
}
