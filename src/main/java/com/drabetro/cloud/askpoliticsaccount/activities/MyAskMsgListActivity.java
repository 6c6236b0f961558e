/*
 * Lists the signed-in member's notices in a paged, pull-to-refresh list, opens each one in
 * LinkActivity and marks it read on the server. loadNotices requests one page. On success the rows
 * go into both the adapter and the messages list that onItemClick indexes. updatePagination then
 * compares the server total with the adapter's row count to decide whether page moves forward.
 * Refresh times are stored in seconds under cacheKey.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyMsgAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.MsgEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyAskMsgListActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener, com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener {

    private TitleView titleView;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private MyMsgAdapter adapter;
    private OpenCmsClient request;
    /**
     * A copy of the adapter rows, used to find the tapped notice by position; it stays null until
     * the first non-empty reply.
     */
    private List<MsgEntity> messages;
    private long lastUpdateTime = 0;
    private boolean hasNextPage;
    protected String cacheKey;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This key differs from the question list's key, so each screen keeps its own last-refresh
        // time.
        cacheKey = "ask_my_msg_info_list";
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle("我的消息");

        loadingView = findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));

        refreshView = findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

        adapter = new MyMsgAdapter(activity);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {

            @Override
            public void onFailedClick() {
                loadNotices();
            }

        });

        // Reloads the stored seconds and shows them as milliseconds in the header before the first
        // refresh.
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // The first request is left to the programmatic pull refresh rather than a direct
        // loadNotices call.
        refreshView.doPullRefreshing(true, 50);
    }

    /**
     * 我的消息列表
     */
    private void loadNotices() {
        // markAsRead writes to the same request field, so it holds whichever call was made last.
        request = CTMediaCloudRequest.getInstance().politicsNoticeList(AccountUtils.getMemberId(this), page, pageSize, MsgEntity.class, new CmsSubscriber(activity) {

            public void onSuccess(Object data) {
                MsgEntity msgDataEntity = (MsgEntity) data;
                handleResult(msgDataEntity);
            }

            public void handleResult(MsgEntity entity) {
                // The indicators are settled first, so an empty reply still ends the refresh and
                // records a refresh time.
                loadingView.loadSuccess();
                finishRefresh(true);
                if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
                    if (page == 1) {
                        loadingView.loadEmpty();
                    }
                } else {
                    // keep every loaded page so click positions match the adapter
                    if (page == 1 || messages == null) {
                        messages = new ArrayList<>();
                    }
                    messages.addAll(entity.getLists());
                    // addItems clears the adapter on page 1, just as messages is recreated above.
                    // It runs before updatePagination, so the row count already includes this
                    // page.
                    addItems(entity.getLists());
                    updatePagination(entity);
                }
            }

            @Override
            public void onFailure(String error) {
                finishRefresh(false);
                // A failure after the first page only closes the indicators; the failed state and
                // the toast appear only for page 1.
                if (page == 1) {
                    loadingView.loadFailed();
                    ToastUtils.show(activity, getString(R.string.load_fail));
                }
            }

        });
    }

    private void addItems(List<MsgEntity> dataList) {
        if (dataList != null) {
            if (page == 1) {
                adapter.clear();
            }
            adapter.appendToList(dataList);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases pullToRefreshBase) {
        page = 1;
        loadNotices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases pullToRefreshBase) {
        // There is no hasNextPage check here; the end of the data is signalled only by
        // setHasMoreData(false) in updatePagination.
        loadNotices();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Reads from messages, not from the adapter; the two hold the same rows in the same order.
        MsgEntity entity = messages.get(position);
        // The read request is sent while the link opens; its result only recolours the row.
        markAsRead(entity.getId(), view);
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", entity.url);
        // The same url is passed under both the url and the html extras.
        intent.putExtra("html", entity.url);
        intent.putExtra("title", entity.notify_title);
        startActivity(intent);
        // Applies the activity transition with option 0 right after LinkActivity is started.
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    //标记为已读
    private void markAsRead(int entityId, final View itemView) {
        request = CTMediaCloudRequest.getInstance().politicsNoticeRead(AccountUtils.getMemberId(this), entityId + "", String.class, new CmsSubscriber(activity) {
            @Override
            public void onSuccess(Object data) {
                updateReadState((String) data);
            }

            // The returned string is ignored: any success greys the title and replaces the
            // indicator with a 6x6 gray circle, and a failed request leaves the row unchanged.
            public void updateReadState(String str) {
                // itemView is the row view captured when it was tapped, so the change is applied
                // to that view.
                View indicator = itemView.findViewById(R.id.ask_news_indicator);
                TextView title = itemView.findViewById(R.id.ask_msg_title);
                title.setTextColor(Color.parseColor("#999999"));

                GradientDrawable drawable = ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{Color.GRAY, Color.GRAY}, GradientDrawable.Orientation.LEFT_RIGHT);
                indicator.setBackground(drawable);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void updatePagination(MsgEntity entity) {
        // Example: total 45 with pageSize 20. After page 2 the adapter holds 40 rows, and 45 > 40,
        // so page becomes 3. After page 3 it holds 45, so hasNextPage turns false and the footer
        // reports no more data.
        hasNextPage = entity.getTotal() > adapter.getDataCount();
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
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds; afterViewInit multiplies it by 1000 before formatting.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the request currently in the field, which may be a list request or a read
        // request.
        cancelApiRequest(request);
    }
}
