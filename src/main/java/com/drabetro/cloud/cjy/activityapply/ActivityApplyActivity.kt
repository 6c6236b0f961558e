/*
 * Shows three tabbed pages of activity applications, each an ActivityApplyFragment, inside a
 * SlideViewPager. initView builds the tab titles and the fragments in the same order and hands the
 * fragments to ActivityApplyPagerAdapter. It then registers itself as listener on both the tab
 * strip and the pager. Selecting a tab moves the pager and selecting a page moves the tab, so both
 * stay on the same index.
 */
package com.drabetro.cloud.cjy.activityapply

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.views.SlideViewPager
import com.drabetro.cloud.views.TitleView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.calnolor.cj_yun.R

class ActivityApplyActivity : BaseActivity(), ViewPager.OnPageChangeListener, OnTabSelectListener {

    private val tabEntities = arrayListOf<CustomTabEntity>()
    private val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId() = R.layout.activity_apply_activity

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Tabs and fragments are added in matching order, because onTabSelect and onPageSelected use
     * one position as the index into both; reordering one list alone would put the wrong page
     * under a tab.
     */
    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(R.string.activity_apply)
        tabEntities.add(TabEntity(resources.getString(R.string.pending_audit)))
        tabEntities.add(TabEntity(resources.getString(R.string.audit_pass)))
        tabEntities.add(TabEntity(resources.getString(R.string.audit_no_pass)))

        fragments.add(ActivityApplyFragment(0))
        fragments.add(ActivityApplyFragment(1))
        // Codes 0, 1 and -1 go into each fragment's list request; -1 is also the isaudit value
        // that makes a fragment show the refusal dialog.
        fragments.add(ActivityApplyFragment(-1))

        findViewById<CommonTabLayout>(R.id.indicatorView).setIconVisible(false)
        findViewById<CommonTabLayout>(R.id.indicatorView).setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.indicatorView).setOnTabSelectListener(this)
        findViewById<SlideViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        findViewById<SlideViewPager>(R.id.viewPager).adapter = ActivityApplyPagerAdapter(supportFragmentManager, fragments)
    }

    override fun afterViewInit() {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        findViewById<CommonTabLayout>(R.id.indicatorView).currentTab = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onClick(v: View?) {

    }

    override fun onTabSelect(position: Int) {
        findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {

    }

}
