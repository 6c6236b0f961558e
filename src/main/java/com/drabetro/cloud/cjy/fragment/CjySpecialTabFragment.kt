/*
 * Shows a special topic as a ViewPager of per-tag child pages supplied by TagPagerAdapter, with a
 * TabPageIndicator, a header view and a SmartRefreshLayout around them. initView wires the pager,
 * indicator, retry button and refresh callbacks, after which renderSpecialList receives each
 * loaded SpecialItemListEntity. While currentFragment is still null, that call builds the header,
 * tabs and adapter data and hands the response to tab 0. Later calls pass the response to the
 * current NewsListFragment at its own page. onPageSelected keeps currentPosition, currentTagId and
 * currentFragment in step with the pager and turns load-more on only for news-list tabs.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment2
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.entity.EBAskEntity
import com.drabetro.cloud.cjy.specialtag.TagPagerAdapter
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragmentfactory.FragmentFactory
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.fragments.NewsListFragment
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.SlideViewPager
import com.drabetro.cloud.views.SpecialHeaderView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.viewpagerindicator.TabPageIndicator
import com.calnolor.cj_yun.R

class CjySpecialTabFragment : CjyNewsSpecialFragment(), ViewPager.OnPageChangeListener, FragmentFactory, SpecialHeaderView.SpecialHeaderListener, OnRefreshLoadMoreListener {

    override fun onPageSelected(position: Int) {
        if (currentPosition == position) return
        currentPosition = position
        // Stores the selected tab's tag id, or null when tagList is null.
        currentTagId = tagList?.get(position)?.tagid
        currentFragment = pagerAdapter?.getFragment(position)
        view?.findViewById<SpecialHeaderView>(R.id.specialHeaderView)?.onPageTouched(position)
        if (currentFragment is NewsListFragment) {
            val newsListFragment = currentFragment as NewsListFragment
            val page = newsListFragment.getPage()
            // A list still at page 1 triggers autoRefresh() before the refresh layout is set for
            // this page.
            if (page == 1) view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
            // Only news lists page through load-more, so it is switched back on here after an ask
            // tab has turned it off.
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)
        } else {
            if (currentFragment is AskPoliticsFragment2 || currentFragment is AskStatementFragment) {
                // Ask tabs need a logged-in account: a guest is sent to the login screen, and the
                // tab itself stays selected.
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
                }
            }
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        }
    }

    /**
     * Scroll state changes need no handling here.
     */
    override fun onPageScrollStateChanged(state: Int) {}



    override fun getLayoutId(): Int {
        return R.layout.cjy_six_fragment_special
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The pager gets its listener and adapter before the indicator is bound, because
        // TabPageIndicator.setViewPager rejects a pager that has no adapter.
        val viewPager = requireView().findViewById<SlideViewPager>(R.id.viewPager)
        viewPager.setScanScroll(true)
        viewPager.addOnPageChangeListener(this)
        pagerAdapter = TagPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        val indicatorView = requireView().findViewById<TabPageIndicator>(R.id.indicatorView)
        indicatorView.setViewPager(viewPager)
        val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
        // Retry clears the failed state and reloads page 1 as a full refresh.
        loadingView.setFailedClickListener {
            loadingView.loadSuccess()
            loadData(true, 1)
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        refreshLayout.setEnableRefresh(true)
        // This fragment handles both pull-to-refresh and load-more callbacks.
        refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    /**
     * The first response builds the whole page; every later response is page data for whichever
     * tab is showing.
     */
    override fun renderSpecialList(entity: SpecialItemListEntity?) {
        if (currentFragment == null) {
            view?.findViewById<SpecialHeaderView>(R.id.specialHeaderView)?.bind(entity, newItem, this)
            tagList = entity?.list  //显示栏目
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", for example "#D32F2F" as opaque
            // red. An empty or null themecolor falls back to the activity theme color.
            val newsColor = if (entity?.themecolor != null && entity.themecolor.isNotEmpty()) Color.parseColor(entity.themecolor) else ActivityUtils.getThemeColor(currentActivity)
            requireView().findViewById<TabPageIndicator>(R.id.indicatorView).setIndicatorStartColor(newsColor)
            // The adapter data is set before the indicator is notified, so the indicator reads the
            // new tab titles.
            pagerAdapter?.setData(currentActivity,tagList, newItem)
            requireView().findViewById<TabPageIndicator>(R.id.indicatorView).notifyDataSetChanged()
            //显示列表
            if (!tagList.isNullOrEmpty()) {
                // Tab 0 is filled from the response already in hand instead of issuing another
                // request for its first page.
                currentFragment = pagerAdapter?.getFragment(0)
                if (currentFragment is NewsListFragment) {
                    //显示列表
                    val newsListFragment = currentFragment as NewsListFragment
                    newsListFragment.setFirstPageData(entity)
                }
                currentTagId = tagList?.get(0)?.tagid
            }
        } else {
            // Tabs that are not news lists ignore the response.
            if (currentFragment is NewsListFragment) {
                val newsListFragment = currentFragment as NewsListFragment
                newsListFragment.setPageData(entity, newsListFragment.getPage())
            }
        }
    }

    /**
     * After a submission, both the pager and the indicator are moved back to the first tab.
     */
    override fun afterAskSubmitSuccess(entity: EBAskEntity?) {
        // 发布成功之后，触发切换Tab
        val viewPager = requireView().findViewById<SlideViewPager>(R.id.viewPager)
        viewPager.setCurrentItem(0)
        requireView().findViewById<TabPageIndicator>(R.id.indicatorView).setCurrentItem(0)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
