/*
 * Shows a paged list for the id given through setWeChatId, loading 20 items at a time into a
 * WeChatAdapter. Pull to refresh resets page to 1 and then calls loadPage, while load-more calls
 * loadPage with the current page. On success loadPage clears the adapter when page is 1, appends
 * the items and moves page forward. loadingView shows the empty or failed state only for the first
 * page. Its retry tap starts autoRefresh again.
 */
package com.drabetro.cloud.wechatandweibo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.wechatandweibo.adapter.WeChatAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.twowei_wechat_fragment.*

/**
 * 微信列表
 */
class WeChatListFragment : BaseFragment(), OnRefreshLoadMoreListener {

    // Sent with every list request; TwoWeiPagerFragment sets it right after constructing this
    // fragment.
    private var weChatId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.twowei_wechat_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View?) {
        smartRefreshView.setOnRefreshLoadMoreListener(this)

        loadingView.setFailedClickListener(object : LoadingView.FailedClickListener {
            override fun onFailedClick() {
                loadingView.loadSuccess()
                smartRefreshView.autoRefresh()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        adapter = WeChatAdapter(currentActivity)
        recyclerView.adapter = adapter
    }

    override fun afterViewInit() {
        smartRefreshView.autoRefresh()
    }

    private val pageSize = 20
    // Next page to request, starting at 1; it moves forward only after a page of items has been
    // appended.
    private var page = 1
    private var adapter: WeChatAdapter? = null

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadPage()
    }

    private fun loadPage() {
        CTMediaCloudRequest.getInstance().requestWeChatContentList(weChatId, page, pageSize,
                TwoWeiEntity::class.java, object : CmsSubscriber<TwoWeiEntity>(currentActivity) {
            override fun onSuccess(result: TwoWeiEntity?) {
                smartRefreshView.finishRefresh()
                smartRefreshView.finishLoadMore()
                loadingView.loadSuccess()

                // An empty result on a later page leaves the list and page unchanged. For example,
                // after pages 1 and 2 have loaded and page is 3, an empty response only ends the
                // load-more.
                if (result == null || result.list.isNullOrEmpty()) {
                    if (page == 1) {
                        loadingView.loadEmpty()
                    }
                } else {
                    val data = result.list[0]

                    // 判断返回数据是否是数据错误信息
                    if (!TextUtils.isEmpty(data.msg)) {
                        // A first item with a message marks the response as an error, so nothing
                        // is appended and page stays the same.
                        return
                    }

                    // 刷新，清除数据；否则，追加数据
                    if (page == 1) {
                        // Clearing happens only on a refresh, so a load-more adds to the items
                        // already shown.
                        adapter?.clear()
                    }

                    adapter?.appendToList(result.list)
                    page++
                }
            }

            override fun onFailure(errStr: String?) {
                smartRefreshView.finishRefresh()
                smartRefreshView.finishLoadMore()

                // A failure after the first page keeps the items already shown and only stops the
                // refresh indicators.
                if (page == 1) {
                    loadingView.loadFailed()
                }
            }
        })
    }

    fun setWeChatId(weChatId: String) {
        this.weChatId = weChatId
    }
}
