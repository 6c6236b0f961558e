/*
 * Lists the units a member can join, lets one be checked and submits it. afterViewInit starts a
 * refresh, which resets pageNum and loads units; the response fills the adapter and preselects any
 * unit the server marks as checked. Item clicks keep at most one unit checked and track it in
 * selectedUnit and checkedPosition. The confirm button is enabled only while a unit is selected.
 * Confirming joins that unit, caches its name, posts it on EventBus and closes the screen.
 */
package com.drabetro.cloud.cjy.task.learn

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.task_select_unit_activity.*

class SelectUnitActivity : BaseActivity(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemActionListener {
    private var adapter: UnitAdapter? = null
    // Only ever set to 1 here, so each response is handled as the first page.
    private var pageNum = 1
    // Null means no choice; this disables the confirm button and makes submitUnit a no-op.
    private var selectedUnit: Unit? = null
    // -1 means no row is checked yet.
    private var checkedPosition = -1

    override fun getLayoutId() = R.layout.task_select_unit_activity

    override fun initView() {
        titleView.setTitle(R.string.select_unit)
        confirmBtn.setOnClickListener(this)
        // Tapping the failure view clears it and starts a new refresh.
        loadingView.setFailedClickListener { loadingView.loadSuccess(); smartRefreshLayout.autoRefresh() }
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        adapter = UnitAdapter(this)
        adapter?.setOnItemActionListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        updateConfirmButton()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun afterViewInit() {
        smartRefreshLayout.autoRefresh()
    }

    // Only confirmBtn registers this activity as its click listener.
    override fun onClick(v: View?) {
        submitUnit()
    }

    private fun submitUnit() {
        // The local copy fixes which unit the join callback stores and posts, even if the
        // selection changes while the request runs.
        val selectedUnit = this.selectedUnit ?: return
        CTMediaCloudRequest.getInstance().memberUnitJoin(
            AccountUtils.getMemberId(this), selectedUnit.id, String::class.java,
            object : CmsSubscriber<String?>(this) {
                override fun onSuccess(data: String?) {
                    joined(data)
                }

                override fun onFailure(errStr: String?) {
                    ToastUtils.show(activity, errStr)
                }

                private fun joined(data: String?) {
                    // The name is cached before the event is posted and the screen finishes, so
                    // EventBus receivers that read AccountUtils see the new unit.
                    AccountUtils.setAccountUnit(activity, selectedUnit.name)
                    de.greenrobot.event.EventBus.getDefault().post(selectedUnit)
                    finish()
                }
            }
        )
    }

    private fun updateConfirmButton() {
        // Called after setup, after each load and after each click, so the button always matches
        // selectedUnit.
        val enabled = selectedUnit != null
        confirmBtn.isEnabled = enabled
        val textColor = if (enabled) Color.WHITE else ContextCompat.getColor(this,
            com.zt.player.R.color.color_999999)
        val bgColor = if (enabled) ContextCompat.getColor(this, R.color.color_CE3D2C) else
            ContextCompat.getColor(this, R.color.color_eeeeee)
        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_15DP)
        confirmBtn.background = ShapeUtils.createRectangleGradientDrawable(radius, bgColor)
        confirmBtn.setTextColor(textColor)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadUnits()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadUnits()
    }

    private fun loadUnits() {
        CTMediaCloudRequest.getInstance().memberUnit(AccountUtils.getMemberId(this),
            UnitData::class.java, object : CmsSubscriber<UnitData?>(this) {
                override fun onSuccess(data: UnitData?) {
                    loaded(data)
                }

                override fun onFailure(errStr: String?) {
                    // Only a failed first page shows the failure view; otherwise just the refresh
                    // indicators stop.
                    hideRefreshState()
                    if (pageNum == 1) {
                        loadingView.loadFailed()
                    }
                }

                private fun loaded(data: UnitData?) {
                    hideRefreshState()
                    // A null response, a null list and an empty list are all handled as empty.
                    val list = data?.list?.takeUnless { it.isEmpty() }
                    if (list == null) {
                        if (pageNum == 1) {
                            loadingView.loadEmpty()
                        }
                        return
                    }
                    // A first-page load clears the old rows, so a refresh replaces the list rather
                    // than appending to it.
                    if (pageNum == 1) {
                        adapter?.clear()
                    }
                    adapter?.appendToList(list)
                    // If several units are flagged, the last one wins. The index is from this
                    // response; on page 1 the adapter was just cleared, so it matches the adapter
                    // position.
                    list.forEachIndexed { index, unit ->
                        if (unit.check) {
                            selectedUnit = unit
                            checkedPosition = index
                        }
                    }
                    updateConfirmButton()
                }
            })
    }

    private fun hideRefreshState() {
        loadingView.loadSuccess()
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        // Load-more is switched off after every response, whether it succeeded or failed.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun onItemClick(position: Int, view: View?) {
        val unit: Unit? = adapter?.getItem(position)
        // A missing item yields false, so selectedUnit is cleared below.
        val newState = unit != null && !unit.check
        unit?.check = newState
        adapter?.notifyItemChanged(position)
        // Only one unit can be checked at a time: uncheck the previous one
        if (checkedPosition != position && checkedPosition >= 0) {
            val before: Unit? = adapter?.getItem(checkedPosition)
            before?.check = false
            adapter?.notifyItemChanged(checkedPosition)
        }
        // Example: row 2 is checked and row 4 is tapped. Row 4 becomes checked, row 2 is
        // unchecked, selectedUnit is row 4 and checkedPosition is 4. Tapping row 4 again unchecks
        // it and clears selectedUnit, while checkedPosition stays 4.
        selectedUnit = if (newState) adapter?.getItem(position) else null
        updateConfirmButton()
        checkedPosition = position
    }
}
