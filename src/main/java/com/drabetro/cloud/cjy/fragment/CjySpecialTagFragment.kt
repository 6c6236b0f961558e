/*
 * Shows a special topic as one long grouped list, one group per tag in a SpecialTagAdapter, with a
 * HorizontalTabView naming the groups. Scrolling highlights the matching tab, and tapping a tab
 * scrolls to its group. loadTagData requests a page of the topic, either for all tags (tagId null)
 * or for one tag. bindTagData then either replaces all groups (page 1) or appends a page to one
 * group. tagPages records the last page per tag so each group's footer can ask for the next. The
 * LoadingView's loading flag blocks overlapping requests.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.specialtag.SpecialTagAdapter
import com.drabetro.cloud.cjy.view.HorizontalTabView
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragmentfactory.FragmentFactory
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.SpecialHeaderView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R

class CjySpecialTagFragment : CjyNewsSpecialFragment(), FragmentFactory, SpecialHeaderView.SpecialHeaderListener, OnRefreshLoadMoreListener {
    private var tagAdapter: SpecialTagAdapter? = null
    /**
     * Last page loaded for each tag id. Every page-1 bind resets each tag to 1, and each footer
     * load that succeeds raises that tag's value.
     */
    private val tagPages = linkedMapOf<String, Int>()

    override fun getLayoutId(): Int {
        return R.layout.cjy_six_fragment_special_tag
    }

    override fun initView(view: View?) {
        super.initView(view)
        val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
        loadingView.setFailedClickListener {
            loadingView.loadSuccess()
            // Retry reloads page 1 for all tags with the full-screen loading state.
            loadTagData(true, null, 1)
        }
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        smartRefreshLayout.setEnableRefresh(true)
            // Pull-to-refresh is the only list-wide gesture, since further pages are fetched per
            // group through footers.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener(this@CjySpecialTagFragment)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        tagAdapter = SpecialTagAdapter()
        recyclerView.adapter = tagAdapter
        tagAdapter?.apply {
            // A footer requests the next page of its own group's tag. For example, if
            // tagPages["a"] is 2, the footer asks for page 3, and an unknown tag counts as 1, so
            // it asks for 2.
            setFooterClick { view, position, viewType ->
                val item = getItem(position)
                item?.let {
                    val tagId = it.tagid
                    val page = tagPages[tagId] ?: 1
                    loadTagData(false, tagId, page + 1)
                }
            }
            // Tapping a row opens the detail screen for that group's news item.
            setChildClick { view, groupPosition, childPosition ->
                val item = getItem(groupPosition)
                item?.lists?.get(childPosition)?.let {
                    ActivityUtils.startNewsDetailActivity(currentActivity, it)
                }
            }
        }
        // The adapter's getItemType value for the first visible row is used as the tab index, with
        // 0 when there is no adapter.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val groupPosition = tagAdapter?.getItemType(firstVisibleItemPosition) ?: 0
                val tabView = requireView().findViewById<HorizontalTabView>(R.id.tabView)
                tabView.setCurrentItem(groupPosition)
            }
        })
        val tabView = requireView().findViewById<HorizontalTabView>(R.id.tabView)
        // Tapping a tab scrolls until the first row of the matching group sits at the top with no
        // offset.
        tabView.setOnTabChangedListener { position ->
            val groupFirstPosition = tagAdapter?.getGroupFirstPosition(position) ?: 0
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val manager = recyclerView.layoutManager as LinearLayoutManager
            manager.scrollToPositionWithOffset(groupFirstPosition, 0)
        }
    }

    override fun afterViewInit() {
        // Initial load: all tags, page 1, with the full-screen loading state and the header and
        // tabs built.
        loadTagData(true, null, 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Passes refresh as false, so the header and tabs are not rebuilt and no full-screen
        // loading shows. Because page is 1, the groups are still replaced.
        loadTagData(false, null, 1)
    }

    /**
     * With refresh true, the full-screen loading state shows; otherwise only the busy flag is set.
     * Either way the guard above will drop a second call until the answer arrives.
     */
    private fun loadTagData(refresh: Boolean, tagId: String?, page: Int) {
        val loadingView = view?.findViewById<LoadingView>(R.id.loadingView)
        if (loadingView != null && loadingView.isLoading())
            return
        if (refresh) {
            view?.findViewById<LoadingView>(R.id.loadingView)?.startLoading()
        } else {
            view?.findViewById<LoadingView>(R.id.loadingView)?.setIsLoading(true)
        }
        // newItem's contentid and siteid select the topic, and a null tagId asks for every tag.
        CTMediaCloudRequest.getInstance()
                .requestSpecialListData(newItem?.contentid, newItem?.siteid,
                        tagId, page,
                        SpecialItemListEntity::class.java, object : CmsSubscriber<Any>(currentActivity) {
                    override fun onSuccess(result: Any) {
                        val entity = result as SpecialItemListEntity
                        finishRefresh()
                        // The busy flag is cleared before any early return, so an empty answer
                        // does not block later loads.
                        findView<LoadingView>(R.id.loadingView).setIsLoading(false)
                        if (entity.toparea == null && (entity.list == null || entity.list.size == 0)) {
                            // Only a full refresh replaces the screen with the empty state; pull
                            // refresh and footer loads keep what is already shown.
                            if (refresh) {
                                findView<LoadingView>(R.id.loadingView).loadEmpty()
                            }
                            return
                        }
                        // A top area without a list shows with no tags.
                        if (entity.list == null) entity.list = ArrayList()
                        findView<LoadingView>(R.id.loadingView).loadSuccess()
                        bindTagData(refresh, tagId, page, entity)
                    }

                    override fun onFailure(errStr: String) {
                        finishRefresh()
                        findView<LoadingView>(R.id.loadingView).setIsLoading(false)
                        // A failed pull refresh or footer load leaves current content in place,
                        // and only a full refresh shows the failed state.
                        if (refresh) {
                            findView<LoadingView>(R.id.loadingView).loadFailed()
                        }
                    }
                })
    }

    /**
     * Called after both success and failure, which may come after the page's view is dropped, so
     * this and what the answer binds use the page's kept view.
     */
    override fun finishRefresh() {
        // Ends whichever of the two animations is running.
        findView<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findView<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    private fun bindTagData(refresh: Boolean, tagId: String?, page: Int,
                                    specialListEntity: SpecialItemListEntity) {

        // Only a full refresh rebuilds the tabs, the header and the adapter's theme color.
        if (refresh) {
            setupTabs(specialListEntity)
            findView<SpecialHeaderView>(R.id.specialHeaderView).bind(specialListEntity, newItem, this)

            //设置颜色
            val themeColor = if (specialListEntity.themecolor != null && specialListEntity.themecolor.isNotEmpty())
                Color.parseColor(specialListEntity.themecolor) else ActivityUtils.getThemeColor(currentActivity)
            tagAdapter?.setThemeColor(themeColor)
        }
        // Page 1 resets tagPages for every tag in the answer and replaces all groups with the new
        // list.
        if (page == 1) {
            specialListEntity.list.forEach {
                val tagId = it.tagid
                tagPages[tagId] = 1
            }
            tagAdapter?.apply {
                clear()
                addItems(specialListEntity.list)
            }
        } else {
            // A later page requested without a tag id is booked under the answer's first tag.
            var latestTagId = tagId
            if (latestTagId == null) {
                latestTagId = specialListEntity.list[0].tagid ?: ""
            }
            tagPages[latestTagId] = page
            val group = specialListEntity.list
            // last group whose tag id matches, or the first group if none does
            var groupPosition = 0
            // For example, if latestTagId is "b" and the answer holds groups [a, b], then
            // groupPosition becomes 1 and group b's items go to adapter group 1.
            group.forEachIndexed { index, item ->
                if (item.tagid == latestTagId) {
                    groupPosition = index
                }
            }
            tagAdapter?.addPageLists(group[groupPosition], groupPosition)
        }
    }

    private fun setupTabs(specialListEntity: SpecialItemListEntity) {
        // One title per tag in list order, which is the same order bindTagData uses for the
        // adapter's groups, so tab i and group i match.
        val categories = arrayListOf<String>()
        specialListEntity.list.forEach {
            categories.add(it.tag)
        }
        //设置颜色
        val themeColor = if (specialListEntity.themecolor != null && specialListEntity.themecolor.isNotEmpty())
            Color.parseColor(specialListEntity.themecolor) else ActivityUtils.getThemeColor(currentActivity)
        findView<HorizontalTabView>(R.id.tabView).bottomLineColor = themeColor
        findView<HorizontalTabView>(R.id.tabView).setTabTitles(categories)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
