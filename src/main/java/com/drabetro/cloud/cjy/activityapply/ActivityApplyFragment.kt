/*
 * Shows one paged list of applications for the type code kept in the fragment arguments. initData
 * reads the member id, initView wires the loading view, the refresh layout and the adapter, and
 * afterViewInit starts the first request. requestList asks for page `page`, which starts at 1 and
 * goes up by one after each non-empty page. Pull-to-refresh and retry after failure reset it to 1,
 * and a first page clears the adapter before appending. Tapping an item whose isaudit is -1 first
 * shows its reason in a dialog; any other item opens its detail page directly.
 */
package com.drabetro.cloud.cjy.activityapply

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.rongjun.code.RongJunDialogs
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.activity_apply_fragment.*

class ActivityApplyFragment() : BaseFragment(), BaseRecyclerViewAdapter.OnItemActionListener,
    OnRefreshLoadMoreListener {
    // The type is stored in the arguments Bundle rather than a field, so it survives when the
    // system recreates the fragment through the no-argument constructor.
    constructor(type: Int) : this() { arguments = Bundle().apply { putInt("type", type) } }
    // requireArguments throws if the fragment was built without arguments and none were set later.
    private val type: Int get() = requireArguments().getInt("type")
    // Number of the next page to request.
    private var page: Int = 1

    // Set in initData; requestList reads it, so it must not run before initData.
    private lateinit var memberId: String

    private lateinit var adapter: ActivityApplyAdapter

    override fun getLayoutId() = R.layout.activity_apply_fragment

    override fun initData(savedInstanceState: Bundle?) {
        memberId = AccountUtils.getMemberId(currentActivity)
    }

    override fun initView(view: View?) {
        // Retry starts over from page 1, so a successful answer replaces whatever the list held.
        loadingView.setFailedClickListener {
            hideLoadingState()
            loadingView.startLoading()
            page = 1
            requestList()
        }
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        adapter = ActivityApplyAdapter(currentActivity)
        adapter.setOnItemActionListener(this)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.adapter = adapter
    }

    override fun afterViewInit() {
        loadingView.startLoading()
        requestList()
    }

    private fun requestList() {
        CTMediaCloudRequest.getInstance().requestActivityApply(memberId, type, page,
            ActivityApplyData::class.java,
            object : CmsSubscriber<ActivityApplyData>(currentActivity) {
                override fun onSuccess(data: ActivityApplyData?) {
                    hideLoadingState()
                    // An empty page keeps the list and the page number; page 1 shows the empty
                    // state. Either way load-more is switched off, so after pages 1 and 2 an empty
                    // page 3 leaves two pages shown.
                    if (data?.data.isNullOrEmpty()) {
                        if (page == 1) {
                            loadingView.loadEmpty()
                        }
                        smartRefreshLayout.setNoMoreData(true)
                        return
                    }
                    // Only the first page clears the list, so a refresh replaces the rows while
                    // load-more appends to them.
                    if (page == 1) {
                        adapter.clear()
                    }
                    adapter.appendToList(data?.data)
                    page++
                }

                override fun onFailure(errStr: String?) {
                    hideLoadingState()
                    // Rows already shown stay on failure, and the failure view only appears over
                    // an empty list; page is unchanged, so the next attempt asks for the same
                    // page.
                    if (adapter.getDataCount() == 0) {
                        loadingView.loadFailed()
                    }
                }
            })
    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(position: Int, view: View?) {
        val item = adapter.getItem(position)
        // The refusal dialog's positive button opens the same detail page as other items.
        if (item.isaudit == -1) {
            RongJunDialogs.showCenterDialog(
                currentActivity,
                resources.getString(R.string.apply_refuse_reason),
                item.reason,
                resources.getString(com.zt.player.R.string.close),
                resources.getString(R.string.resubmit),
                object : DialogUtils.OnAlertDialogListener {
                    override fun onPositiveClick(dialog: Dialog?, v: View?) {
                        openDetail(item)
                    }

                    override fun onNegativeClick(dialog: Dialog?, v: View?) {

                    }
                }
            )
        } else {
            openDetail(item)
        }
    }

    // Opens LinkActivity with the item's url and this screen's title string as extras.
    private fun openDetail(item: ActivityApplyItem?) {
        val intent = Intent(currentActivity, LinkActivity::class.java)
        intent.putExtra("url", item?.url)
        intent.putExtra("appId", 12)
        intent.putExtra("title", resources.getString(R.string.activity_apply))
        startActivity(intent)
    }

    // Ends every pending indicator, whichever of loading, refresh or load-more started the
    // request.
    private fun hideLoadingState() {
        loadingView.loadSuccess()
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    // Load-more does not touch page, since onSuccess already moved it past the last page loaded.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        requestList()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
