/*
 * Shows a paged list of reports for one menu item, or the signed-in member's own reports when
 * isMyBroke is set. A header above the list shows the menu item, except in that mode. Pull-down
 * and the retry button load page 1 and replace the rows, while scroll-load fetches the page held
 * in currentPage and appends it. The requesting flag allows one request at a time. onDataLoaded
 * runs on success and on failure: it clears that flag, ends both refresh animations and stores the
 * refresh time in seconds, which reloadData uses to refresh only after more than five minutes.
 */
package com.drabetro.cloud.broken.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.adapter.BrokeItemAdapter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeItemEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeHeaderView;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.helper.ClickTracker;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

import java.util.List;

public class BrokeContentFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemActionListener {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private BrokeItemAdapter listAdapter;
    private BrokeMenuItem menuItem;
    private NewsBrokeSettingItem settingItem;
    private BrokeHeaderView headerView;
    private LoadingView loadingView;
    /**
     * Page count for the whole result, recalculated on each page-1 load.
     */
    private int totalPages;
    /**
     * requesting guards requestData against overlapping calls; refreshing guards only reloadData.
     */
    private boolean refreshing, requesting = false;
    /**
     * Seconds since the epoch of the last completed load, with 0 meaning none yet.
     */
    private long lastRefreshTime = 0;
    /**
     * currentPage is the next page to request: 1 before anything has loaded, and page + 1 after
     * each non-empty page. pageSize is sent with every request and used for totalPages.
     */
    private int currentPage = 1, pageSize = 15;
    private final String refreshTimeKey = "broke_refresh_time";
    private boolean isMyBroke = false;
    private String memberId = null;

    @Override
    protected int getLayoutId() {
        return com.calnolor.cj_yun.R.layout.fragment_broke_content;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            menuItem = (BrokeMenuItem) bundle.getSerializable("menuItem");
            // When settingsEntity or isMyBroke is absent, settingItem is null and isMyBroke is
            // false.
            settingItem = (NewsBrokeSettingItem) bundle.getSerializable("settingsEntity");
            isMyBroke = bundle.getBoolean("isMyBroke");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // Clearing the time makes reloadData refresh on its next call, even though the
                // failed attempt also saved a time.
                lastRefreshTime = 0;
                if (!requesting) {
                    loadingView.startLoading();
                    requestData(true, 1);
                }
            }
        });

        refreshView = this.findView(com.calnolor.cj_yun.R.id.pull_to_recyclerview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);

        recyclerView = refreshView.getRefreshableView();
        LinearLayout layout = new LinearLayout(currentActivity);
        headerView = new BrokeHeaderView(currentActivity);
        layout.addView(headerView);
        // The header is wrapped in a LinearLayout before it is added. The adapter gets settingItem
        // and isMyBroke as initData left them.
        recyclerView.addHeaderView(layout);

        listAdapter = new BrokeItemAdapter(currentActivity, settingItem, isMyBroke);
        listAdapter.setOnItemActionListener(this);
        recyclerView.setAdapter(listAdapter);

        // The stored value is in seconds, hence the multiplication by 1000 for the label
        // formatter, which takes milliseconds.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0L);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000L);
            this.refreshView.setLastUpdatedLabel(label);
        }
        // The loading view stays in its loading state until a response calls loadSuccess,
        // loadEmpty or loadFailed.
        loadingView.startLoading();
        this.refreshView.doPullRefreshing(true, 50);
    }

    @Override
    public void reloadData() {
        // 上次更新时间超过5分钟开始刷新
        if (refreshView != null && !refreshing) {
            // Example: a last load at 10,000 s and a current time of 10,301 s give 301 > 300, so a
            // refresh starts; at 10,300 s it does not.
            if ((System.currentTimeMillis() / 1000L - lastRefreshTime) > 300L
                    || lastRefreshTime == 0) {
                refreshing = true;
                this.refreshView.doPullRefreshing(true, 50);
            }
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        if (currentPage > 1) {
            // currentPage - 1 is the number of pages already loaded. Example: 31 reports give
            // totalPages 3. After pages 1 and 2, currentPage is 3 and 2 < 3 fetches page 3. Then
            // currentPage is 4, 3 < 3 fails, and the list is marked as ended with a toast.
            if (currentPage - 1 < this.totalPages) {
                requestData(false, currentPage);
            } else {
                requesting = false;
                this.refreshView.onPullDownRefreshComplete();
                this.refreshView.onPullUpRefreshComplete();
                this.refreshView.setHasMoreData(false);
                ToastUtils.show(currentActivity, currentActivity.getString(com.calnolor.cj_yun.R.string.dataisover));
            }
        } else {
            // currentPage still at 1 means no page has loaded yet, so a scroll-load starts from
            // the first page instead.
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        requestData(true, 1);
    }

    private void requestData(final boolean isRefresh, final int page) {
        // A call made while another is in flight is dropped, not queued.
        if (requesting) return;
        requesting = true;
        // Only the member's own list sends a member id; otherwise it stays null. Without a menu
        // item the brand id is "-1".
        if (isMyBroke) {
            memberId = getMemberId();
        }
        String brandId = menuItem != null ? menuItem.getId() : "-1";
        CTMediaCloudRequest.getInstance().requestBrokeData(page,
                pageSize, brandId, memberId, isMyBroke, BrokeItemEntity.class, new CmsSubscriber(currentActivity) {

                    @Override
                    public void onSuccess(Object o) {
                        BrokeItemEntity itemEntity = (BrokeItemEntity) o;
                        handleData(itemEntity);
                    }

                    public void handleData(BrokeItemEntity itemEntity) {
                        // onDataLoaded runs first, so the flags are cleared and the time is saved
                        // even when the page turns out empty.
                        onDataLoaded(itemEntity);

                        if (!isMyBroke) {
                            headerView.bindData(menuItem);
                        } else {
                            headerView.setVisibility(View.GONE);
                        }

                        if (isRefresh) {
                            // Ceiling division: 30 reports give 30 / 15 = 2 pages, and 31 give 31
                            // / 15 + 1 = 3.
                            totalPages = itemEntity.getTotal() % pageSize == 0 ? itemEntity
                                    .getTotal() / pageSize : itemEntity.getTotal() / pageSize + 1;
                            if (itemEntity.getList() != null && itemEntity.getList().size() > 0) {
                                // Only a non-empty first page clears the old rows; an empty one
                                // keeps whatever was shown.
                                currentPage = page + 1;
                                listAdapter.clear();
                                List<BrokeItem> entityList = itemEntity.getList();
                                listAdapter.appendToList(entityList);
                                loadingView.loadSuccess();
                            } else {
                                // An empty first page still counts as loaded while the header is
                                // visible. In the member's own list the header is hidden, so the
                                // empty view shows.
                                if (headerView.getVisibility() == View.VISIBLE) {
                                    loadingView.loadSuccess();
                                } else {
                                    loadingView.loadEmpty();
                                }
                            }
                        } else {
                            // An empty later page adds nothing and leaves currentPage unchanged.
                            if (itemEntity.getList() != null && itemEntity
                                    .getList().size() > 0) {
                                currentPage = page + 1;
                                List<BrokeItem> entityList = itemEntity.getList();
                                listAdapter.appendToList(entityList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // With null, hasMoreData is left as it was, but the time is still saved
                        // and the loading view switches to its failure state with retry.
                        onDataLoaded(null);
                        ToastUtils.show(currentActivity, msg);
                        loadingView.loadFailed();
                    }

                });
    }

    private void onDataLoaded(BrokeItemEntity entity) {
        requesting = false;
        refreshing = false;
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (entity != null) {
            // The response's isNextpage, not totalPages, decides whether scroll-load stays
            // enabled.
            if (!entity.isNextpage()) {
                refreshView.setHasMoreData(false);
            } else {
                refreshView.setHasMoreData(true);
            }
        }
        saveRefreshTime();
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    private String getMemberId() {
        // The first non-null member id is kept for the fragment's life. With no signed-in account
        // null is returned, and the request goes out with a null member id.
        if (memberId != null) return memberId;

        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }

        return memberId;
    }

    @Override
    public void onItemClick(int position, View view) {
        BrokeItem brokeItem = listAdapter.getItem(position);
        // Without a network only a toast shows; the click is not tracked and no page opens.
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            ClickTracker.recordClick(currentActivity, view, brokeItem.getReportid());
            Intent itemClickIntent = new Intent(currentActivity, BrokeDetailActivity.class);
            // The item gets the current menu's id as its brand id before it is passed to the
            // detail page.
            if (menuItem != null) brokeItem.setBrand_id(menuItem.getId());
            itemClickIntent.putExtra("entity", brokeItem);
            itemClickIntent.putExtra("settingsEntity", settingItem);
            itemClickIntent.putExtra("isMyBroke", isMyBroke);

            // The page source is the menu item's source (none without a menu item), then "/", then
            // the report title.
            itemClickIntent.putExtra("pageSource", (menuItem != null ? menuItem.getPageSource() : "") + "/" + brokeItem.getTitle());
            currentActivity.startActivity(itemClickIntent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(com.calnolor.cj_yun.R.string.nonet));
        }
    }

    @Override
    public void onClick(View view) {

    }
}
