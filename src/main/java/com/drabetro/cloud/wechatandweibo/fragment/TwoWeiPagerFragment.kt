/*
 * Hosts a tab strip and a ViewPager whose pages depend on a configuration fetched from the server.
 * initData reads the MenuChildEntity argument and afterViewInit calls loadConfig. The
 * configuration flags then decide whether a TwoWeiFragment, a WeChatListFragment or both go into
 * the pager. Tab clicks move the pager and page changes move the tab highlight, which keeps the
 * two in step. loadingView shows the loading, empty and failed states, and tapping the failed
 * state retries. currentPos exposes the tab index that TwoWeiHelper reads.
 */
package com.drabetro.cloud.wechatandweibo.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.TwoWeiConfigEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.aty_twowei_layout_six.*

class TwoWeiPagerFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    //传递的entity
    private var menuChild: MenuChildEntity? = null

    // Holds the handle returned by the config request, and is set again on each loadConfig call.
    private lateinit var client: OpenCmsClient

    override fun getLayoutId(): Int {
        return R.layout.aty_twowei_layout_six
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 获取传过来的数据
        menuChild = arguments?.getSerializable("entity") as MenuChildEntity?
    }

    override fun initView(view: View?) {
        tabView.setOnTabChangeListener { position -> viewPager.currentItem = position }
        viewPager.addOnPageChangeListener(this)

        loadingView.setFailedClickListener(object : LoadingView.FailedClickListener {
            override fun onFailedClick() {
                loadingView.loadSuccess()
                loadConfig()
            }
        })
    }

    override fun afterViewInit() {
        loadConfig()
    }

    private fun loadConfig() {
        // Stops a second request from overlapping one still running, e.g. a retry tap during a
        // fetch.
        if (loadingView.isLoading()) {
            return
        }

        loadingView.startLoading()


        client = CTMediaCloudRequest.getInstance().requestTwoWeiConfig(menuChild?.menuid.toString(), TwoWeiConfigEntity::class.java, object : CmsSubscriber<TwoWeiConfigEntity>(currentActivity) {

            override fun onSuccess(entity: TwoWeiConfigEntity?) {
                loadingView.loadSuccess()

                // 没有任何可见资源，就不显示此页面了
                if (entity == null || entity.showwx + entity.showwb == 0) {
                    loadingView.loadEmpty()
                    return
                }

                // 根据服务器的设置，添加页卡
                val fragmentList = ArrayList<BaseFragment>()

                // Only a flag equal to 1 adds a page, and the TwoWeiFragment page is added first.
                // So with both flags at 1 it sits at index 0 and WeChatListFragment at index 1;
                // with showwb 0 and showwx 1 the list page is the only one, at index 0.
                if (entity.showwb == 1) {
                    fragmentList.add(TwoWeiFragment().apply { setWeiboId(entity.weiboid) })
                }
                if (entity.showwx == 1) {
                    fragmentList.add(WeChatListFragment().apply { setWeChatId(entity.wechatid) })
                }

                viewPager.adapter = TwoWeiPagerAdapter(childFragmentManager, fragmentList)

                tabView.updateVisibility(entity)
            }

            override fun onFailure(errStr: String?) {
                loadingView.loadFailed()
            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Keeps the tab strip in step with swipes, the reverse of the tab listener in initView that
    // moves the pager.
    override fun onPageSelected(position: Int) {
        tabView.setCurrentItem(position)
    }

    override fun onClick(v: View?) {

    }

    fun currentPos(): Int {
        return tabView.curPos
    }
}
