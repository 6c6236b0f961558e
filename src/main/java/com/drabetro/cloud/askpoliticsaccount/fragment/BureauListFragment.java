/*
 * Shows a two-column grid of bureaus fetched in a single request through CTMediaCloudRequest, and
 * opens DepAskListActivity for the tapped bureau. The fragment arguments supply the bureau type id
 * and name that are forwarded with each item click. afterViewInit triggers a pull refresh;
 * onPullDownToRefresh then calls loadBureaus, whose success handler fills the adapter, stores the
 * load time and updates the paging state. The bureaus field keeps the list given to the adapter,
 * and onItemClick reads it by adapter position, so both must hold the same list.
 */
package com.drabetro.cloud.askpoliticsaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drabetro.cloud.askpoliticsaccount.adapters.BureauAdapter;
import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.BaseBureausEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class BureauListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, BaseRecyclerViewAdapter.OnItemActionListener {
    private OpenCmsClient request;
    private BureauAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;
    private LoadingView loadingView;
    /**
     * Never assigned in this class, so it stays false: every successful load marks the view as
     * having no more data and onPullUpToRefresh always takes its else branch.
     */
    private boolean hasMoreData;
    /**
     * Seconds since the epoch; it is converted to milliseconds only for the label.
     */
    private long lastUpdateTime = 0L;
    /**
     * A fixed key, so every instance of this fragment shares one stored load time.
     */
    protected String cacheKey;
    private PullToRefreshRecyclerView refreshView;
    /**
     * Counts loads but is not sent with the request, which takes no page or size.
     */
    private int page = 1;
    private int pageSize = 20;
    //城市id地区id
    private String cityId;
    private String cityName;
    //部门id
    private int bureauId;
    private String bureauName;
    /**
     * The same list object handed to the adapter in showBureaus; it is replaced only when a
     * response carries a non-null app list.
     */
    private List<BureausEntity> bureaus;
    @Override
    protected int getLayoutId() {
        return R.layout.ask_bureaus_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "ask_bu_info_list";
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0L);
        if (getArguments() != null) {
            // The city id arrives as an int and is kept as text; a missing argument gives "0".
            cityId = getArguments().getInt("OneCityID", 0) + "";
            cityName = getArguments().getString("OneCityName", "");
            // The buerid id and bur_name are forwarded as deptypeID and deptypeNme on click.
            bureauId = getArguments().getInt("buerid", 0);
            bureauName = getArguments().getString("bur_name", "");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.platform_type_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));

        refreshView = findView(R.id.bur_city_pl);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new BureauAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        // Two columns: positions 0 and 1 share the first row, 2 and 3 the second.
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 2));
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
                // Retry calls loadBureaus directly, not through the refresh view.
                loadBureaus();
            }
        });
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0L);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        //首次加载
        refreshView.doPullRefreshing(true, 50);
    }

    private void loadBureaus() {
        // The request carries only the result class and callback; the returned client is kept so
        // onDestroy can cancel it.
        request = CTMediaCloudRequest.getInstance().
                requestBureausCitylist(BaseBureausEntity.class, new CmsSubscriber<BaseBureausEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BaseBureausEntity bureausEntity) {
                        handleResult(bureausEntity);
                    }

                    public void handleResult(BaseBureausEntity bureausEntity) {
                        loadingView.loadSuccess();
                        // The load time is saved before the data is checked, so even a null
                        // response updates the label.
                        finishRefresh(true);
                        showBureaus(bureausEntity);
                        // Runs for every success, a null result included.
                        handleBureausPage(bureausEntity);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Passing false keeps the previous stored load time.
                        finishRefresh(false);
                        // A failure shows a toast and the loading view's retry.
                        loadingView.loadFailed();
                        ToastUtils.show(BureauListFragment.this.getContext(), BureauListFragment.this.getString(R.string.load_fail));
                    }
                });
    }

    private void showBureaus(BaseBureausEntity baseBureausEntity) {
        if (baseBureausEntity != null) {
            // A null app list leaves the previous bureaus and adapter contents in place.
            bureaus =  baseBureausEntity.app;
            if (bureaus != null) {
                adapter.setList(bureaus);
            }
        }
    }

    private void handleBureausPage(BaseBureausEntity bureausEntity) {
        // Advances page on each success, though no request reads it.
        page++;
        if (!hasMoreData ) {
            refreshView.setHasMoreData(false);
        }

    }

    /**
     * Stops both indicators; refreshLabel true also stores the current time and updates the label.
     */
    private void finishRefresh(boolean refreshLabel) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (refreshLabel) {
            saveLastUpdateTime();
        }
    }

    private void saveLastUpdateTime() {
        String text = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, e.g. 1,700,000 ms is saved as 1,700.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        page = 1;
        loadBureaus();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // With hasMoreData always false, this only stops the indicators and keeps the footer in
        // its no-more-data state.
        if (hasMoreData) {
            loadBureaus();
        } else {
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }
    @Override
    public void onItemClick(int position, View v) {
        // Opens the department list for the tapped bureau with list_type 1 and type buredeptlist;
        // the city and area names are sent empty.
        Intent intent = new Intent(currentActivity,DepAskListActivity.class);
        // Reads bureaus at the adapter position, so the position must index the list last given to
        // setList.
        intent.putExtra("dept_id",bureaus.get(position).dept_id);
        intent.putExtra("list_type", 1);
        intent.putExtra("dept_name",bureaus.get(position).dept_name);
        intent.putExtra("area", bureaus.get(position).area);
        intent.putExtra("deptypeNme", bureauName);
        // deptypeID carries the bureau type id from the arguments as an int.
        intent.putExtra("deptypeID", bureauId);
        intent.putExtra("cityNmae","");
        intent.putExtra("areaName","");
        intent.putExtra("type", "buredeptlist");
        startActivity(intent);
    }
}
