/*
 * Shows a paged list of items from CTMediaCloudRequest.requestWeiBoContentList for the current
 * weiboId inside a SmartRefreshLayout. afterViewInit calls autoRefresh, and the layout then calls
 * onRefresh, which resets page to 1 and calls loadData. Scrolling to the end calls onLoadMore,
 * which calls loadData with the current page. A successful response replaces the adapter contents
 * on page 1, appends on later pages, and then advances page. A failure or empty result on the
 * first page switches LoadingView to its failed or empty state. Without an earlier call to
 * setWeiboId, the request is sent with a null weiboId.
 */
package com.drabetro.cloud.wechatandweibo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.wechatandweibo.adapter.WeiBoAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R

/**
 * Registers itself as the listener for both pull-to-refresh and load-more, so both gestures end up
 * in the same loadData path.
 */
class TwoWeiFragment : BaseFragment(), OnRefreshLoadMoreListener {

    /**
     * Stays null until setWeiboId is called and is passed to the request unchanged.
     */
    private var weiboId: String? = null
    private var adapter: WeiBoAdapter? = null
    private val pageSize = 20
    /**
     * Holds the 1-based number of the next page to request. It advances only after a non-empty
     * response with no msg, so a failed or empty load-more asks for the same page again.
     */
    private var page = 1


    override fun initView(view: View?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).setOnRefreshLoadMoreListener(this)
        // Retry hides the failure state and restarts from page 1 through autoRefresh and
        // onRefresh.
        requireView().findViewById<LoadingView>(R.id.loadingView).setFailedClickListener(object :
            LoadingView.FailedClickListener {
            override fun onFailedClick() {
                requireView().findViewById<LoadingView>(R.id.loadingView).loadSuccess()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(currentActivity)
        // Built once per view. loadData reaches it through `adapter?.`, so a response that arrives
        // before initView changes nothing in the list.
        adapter = WeiBoAdapter(currentActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun afterViewInit() {
        // Starts the first load through the refresh callback, not by calling loadData directly, so
        // page is reset and the refresh header is shown.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
    }

    private fun loadData() {
        CTMediaCloudRequest.getInstance()
            .requestWeiBoContentList(
                weiboId,
                page,
                pageSize,
                TwoWeiEntity::class.java,
                object : CmsSubscriber<TwoWeiEntity>(currentActivity) {
                    override fun onSuccess(entity: TwoWeiEntity?) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).loadSuccess()
                        // Both finish calls run whichever gesture started the request, so neither
                        // spinner is left running.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                        // Null, missing or empty list: only the first page shows the empty state.
                        // A later page just stops, and page is not advanced.
                        if (entity == null || entity.list == null || entity.list.isEmpty()) {
                            if (page == 1) {
                                requireView().findViewById<LoadingView>(R.id.loadingView).loadEmpty()
                            }
                            return
                        }
                        // 返回了msg信息时不加载列表
                        val metaData = entity.list[0]
                        // Only the first element's msg is checked. When it is non-empty, the
                        // adapter and page stay unchanged.
                        if (!TextUtils.isEmpty(metaData.msg)) {
                            return
                        }
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // duplicates after it.
                        if (page == 1) {
                            adapter?.clear()
                        }
                        adapter?.appendToList(entity.list)
                        // For example, after the first successful load page becomes 2, so the next
                        // onLoadMore requests page 2 with pageSize 20.
                        page++
                    }

                    override fun onFailure(errStr: String?) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                        // A failure on a later page keeps the rows already shown and only stops
                        // the load-more spinner.
                        if (page == 1) {
                            requireView().findViewById<LoadingView>(R.id.loadingView).loadFailed()
                        }
                    }
                })
    }

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.twowei_wechat_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData();
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The reset must come before loadData so the request asks for page 1 and onSuccess clears
        // the adapter.
        page = 1
        loadData();
    }

    /**
     * Only stores the id and starts no request. The next refresh or load-more uses it.
     */
    fun setWeiboId(weiboId: String) {
        this.weiboId = weiboId
    }

}
