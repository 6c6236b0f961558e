/*
 * Shows a pull-to-refresh list of questions and pages through it with ConsultListPager. The pager
 * is wired to the refresh view, the loading view and the adapter, and is handed a subscriber for
 * each request. A pull-down restarts the pager and loads again. A pull-up loads only while the
 * pager reports a next page. Subclasses change only getListType, which picks the list the server
 * sends.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politics.LinkLauncher;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.cloud.consult.api.ConsultListPager;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

/**
 * The consult page's question list, 20 a page; a question opens its page.
 */
public class ConsultStartListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener,
        BaseRecyclerViewAdapter.OnItemActionListener {

    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private ConsultNewsAdapter adapter;
    /**
     * Holds the latest request, so onDestroy can cancel it. Each load replaces it.
     */
    private OpenCmsClient request;
    private ConsultListPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.consult_loading_view);
        refreshView = findView(R.id.consult_list);
        // Scroll-load turns reaching the bottom into onPullUpToRefresh, which loads the next page.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        adapter = new ConsultNewsAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        // The pager needs the refresh view, loading view and adapter in place before any load.
        pager = new ConsultListPager(refreshView, loadingView, adapter);
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // load is called only from the refresh callbacks, so the first page comes from this pull
        // refresh.
        refreshView.doPullRefreshing(true, 50);
    }

    /** The kind of list asked for. */
    protected int getListType() {
        // 0 is also what ConsultAreaListFragment falls back to when it has no menuItem.
        return 0;
    }

    private void load() {
        // Asks for 20 questions of the current list type at pager.getPage(). The pager's
        // subscriber then fills the adapter and ends the refresh.
        request = CTMediaCloudRequest.getInstance().requestConsultMainList(getListType(), "1", 20, pager.getPage(), 0, ConsultListDataEntity.class,
                pager.subscriber(currentActivity));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Restarting first makes pager.getPage() point back to the first page before the request.
        pager.restart();
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        if (pager.hasNextPage()) {
            load();
        } else {
            // Without this call, the footer would keep spinning when there is nothing more to
            // load.
            this.refreshView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        ConsultNewsItem item = adapter.getItem(position);
        // Opens the tapped question's url, passing its title and thumb.
        LinkLauncher.openLink(currentActivity, item.getUrl(), item.getTitle(), item.getThumb());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the request still held in request.
        cancelApiRequest(request);
    }
}
