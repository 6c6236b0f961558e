/*
 * Shows a paged list of goods for one live item in a pull-to-refresh list, and opens a goods link
 * page when a row is tapped. The item comes from the fragment arguments, and its content and site
 * ids go with every request. Refresh and load-more both run loadGoods and share the page counter.
 * Refresh sets it to 1, and each successful non-empty response that reports a next page advances
 * it. The page == 1 checks then decide whether to clear the list and whether to show the empty or
 * failed state.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.LiveGoodsData
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.live_shopping_goods_fragment.*

open class LiveGoodsFragment : BaseFragment(), OnItemActionListener, OnRefreshLoadMoreListener {

    private var newItem: NewItem? = null
    // Page sent with the next request. It starts at 0, but afterViewInit begins with autoRefresh,
    // which reaches onRefresh and sets it to 1 before the first request.
    private var page = 0
    private val pageSize = 20
    private lateinit var adapter: GoodsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun initData(savedInstanceState: Bundle?) {
        newItem = arguments?.getSerializable("newItem") as NewItem
    }

    override fun initView(view: View?) {
        smartRefreshView.setOnRefreshLoadMoreListener(this)
        layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemActionListener(this)
        // A tap on the failed state hides it and replays the refresh, so paging restarts from page
        // 1.
        loadingView.setFailedClickListener {
            loadingView.loadSuccess()
            smartRefreshView.autoRefresh()
        }
    }

    // Open so a subclass can supply its own adapter; initView wires up whatever this returns.
    open fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(currentActivity, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_goods_fragment
    }

    override fun onClick(v: View?) {}

    override fun afterViewInit() {
        smartRefreshView.autoRefresh()
    }

    private fun loadGoods() {
        CTMediaCloudRequest.getInstance().requestLiveGoodsList(
            newItem?.contentid, newItem?.siteid,
            page, pageSize, LiveGoodsData::class.java,
            object : CmsBackgroundSubscriber<LiveGoodsData>(currentActivity) {
                override fun onSuccess(t: LiveGoodsData?) {
                    onGoodsLoaded(t)
                }

                // Example: a refresh that returns 20 items with nextpage true clears the list,
                // appends the 20 items, keeps load-more enabled and moves page to 2, so the next
                // onLoadMore asks for page 2. If nextpage is false, page stays where it is and
                // load-more is marked as having no more data.
                private fun onGoodsLoaded(data: LiveGoodsData?) {
                    endLoading()
                    val lists = data?.lists
                    if (lists != null && !lists.isEmpty()) {
                        if (page == 1) {
                            adapter.clear()
                        }
                        adapter.appendToList(lists)
                        smartRefreshView.setNoMoreData(!data!!.nextpage)
                        if (data.nextpage) {
                            page++
                        }
                        return
                    }
                    // An empty first page replaces the list with the empty state and switches off
                    // both gestures. An empty later page only ends the spinner and leaves the
                    // shown rows alone.
                    if (page == 1) {
                        loadingView.loadEmpty()
                        smartRefreshView.setEnableRefresh(false)
                        smartRefreshView.setEnableLoadMore(false)
                    }
                }

                override fun onFailure(errStr: String?) {
                    endLoading()
                    // A failed later page keeps the rows already shown; only a failed first page
                    // switches to the failed state.
                    if (page == 1) {
                        loadingView.loadFailed()
                    }
                }
            })
    }

    // Both are finished because the same callbacks serve refresh and load-more, and only one of
    // them is running.
    private fun endLoading() {
        smartRefreshView.finishRefresh()
        smartRefreshView.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadGoods()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadGoods()
    }

    override fun onItemClick(position: Int, view: View?) {
        // Each row is cast to LiveGoodsEntity, and its link and title are passed to LinkActivity
        // as the url and title extras.
        val entity = adapter.getItem(position) as LiveGoodsEntity
        val intent = Intent(context, LinkActivity::class.java)
        intent.putExtra("title", entity.title)
        intent.putExtra("url", entity.link)
        startActivity(intent)
        AnimationUtil.setActivityAnimation(context, 0)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
