/*
 * Builds the pager from the site menu fetched for the current area site and tracks which page is
 * shown. currentPosition and linkChanged are the shared state. A page change pauses the old page,
 * resumes the new one, resets linkChanged and refreshes the WeChat/Weibo button. A link page's
 * onChangeViewByLink sets linkChanged, and back then consumes it. openMenu receives EBMenuEntity
 * events through EventBus; it is registered in initView and unregistered in onDestroy, where the
 * menu request is also cancelled.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.yunshangzaoyang.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.cjy.changeareas.AreaSiteManager;
import com.drabetro.cloud.entities.EBMenuEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.wechatandweibo.TwoWeiHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The main screen: the site's menu from the server as pages with their titles, and the way to the
 * personal page. The page shown gets onTabResumeFragment, the page left onTabPauseFragment. Back on
 * a menu web page that has opened a link takes that page back to its start. A menu entry tapped in a
 * module (EBMenuEntity) shows its page, added at the end when the menu has none. While the
 * WeChat/Weibo page is shown, its right button opens the accounts of its tab (TwoWeiHelper).
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LinkFragment.OnChangeViewByLinkListener {

    private SlideViewPager viewPager;
    private TextView twoWeiView;
    private MenuPagerAdapter pagerAdapter;
    private OpenCmsClient menuRequest;
    /**
     * Pager index of the page last resumed; it is 0 until the menu arrives.
     */
    private int currentPosition;
    /**
     * True after the shown link page reports a change by link. It turns false again on a page
     * change or when back consumes it.
     */
    private boolean linkChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.main_pager);
        // The adapter is created before any menu exists; setMenuEntity fills it when the request
        // succeeds.
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), null, getString(R.string.main_page_source), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        findView(R.id.main_mine).setOnClickListener(this);
        twoWeiView = findView(R.id.main_two_wei);
        // Events of type EBMenuEntity are delivered to openMenu.
        EventBus.getDefault().register(this, "openMenu", EBMenuEntity.class);
    }

    public void openMenu(EBMenuEntity event) {
        // The list holds menu entries, whose index can differ from the pager index; pageIndexOf
        // converts one to the other.
        List<MenuChildEntity> entries = pagerAdapter.getMenuChildEntities();
        for (int i = 0; i < entries.size(); i++) {
            MenuChildEntity entry = entries.get(i);
            // Null entries are skipped, never matched.
            if (entry == null) {
                continue;
            }
            // an app's page is the same page whichever menu entry carries it
            boolean apps = "app".equals(event.child.getType()) && "app".equals(entry.getType());
            // Two app entries match by app id, and anything else matches by menu id. For example,
            // an event for app 7 matches an app entry with app id 7 whatever its menu id, while a
            // non-app entry matches only the same menu id.
            if (apps ? entry.getAppid() == event.child.getAppid() : entry.getMenuid() == event.child.getMenuid()) {
                viewPager.setCurrentItem(pagerAdapter.pageIndexOf(i));
                return;
            }
        }
        // The count before adding is the index the new page gets at the end. If the adapter adds
        // no page, the count stays the same and the pager does not move.
        int count = pagerAdapter.getCount();
        pagerAdapter.addMenuChild(event.child);
        if (pagerAdapter.getCount() > count) viewPager.setCurrentItem(count);
    }

    @Override
    protected void afterViewInit() {
        menuRequest = CTMediaCloudRequest.getInstance().requestMenu(AreaSiteManager.getAreaSiteId(this), MenuEntity.class,
                new CmsSubscriber<MenuEntity>(this) {
                    @Override
                    public void onSuccess(MenuEntity menu) {
                        pagerAdapter.setMenuEntity(menu);
                        pagerAdapter.updateMenuChildEntities(menu.getSubmenu());
                        // The pager may have moved before the menu came back, so the shown
                        // position is read now instead of being assumed to be 0.
                        currentPosition = viewPager.getCurrentItem();
                        // With an empty menu there is no page to resume and no button to set.
                        if (pagerAdapter.getCount() > currentPosition) {
                            pagerAdapter.getFragment(currentPosition).onTabResumeFragment();
                            showTwoWeiButton();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_mine) {
            MineActivity.start(this);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The previous page is paused only while its index still exists in the adapter.
        if (pagerAdapter.getCount() > currentPosition) {
            pagerAdapter.getFragment(currentPosition).onTabPauseFragment();
        }
        currentPosition = position;
        // A link change on the page just left no longer counts, so back on the new page leaves the
        // screen as usual.
        linkChanged = false;
        pagerAdapter.getFragment(position).onTabResumeFragment();
        showTwoWeiButton();
    }

    private void showTwoWeiButton() {
        // The page is captured here, so the button opens the accounts of this page even if the
        // click comes later.
        final BaseFragment page = pagerAdapter.getFragment(currentPosition);
        if (TwoWeiHelper.Companion.isTwoWeiEntry(page, null, null)) {
            TwoWeiHelper.Companion.setupRightButton(this, twoWeiView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwoWeiHelper.Companion.launchWeiBoName(page);
                }
            });
        } else {
            twoWeiView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onChangeViewByLink() {
        linkChanged = true;
    }

    @Override
    public void onBackPressed() {
        // Back is mapped from pager index to menu entry because isLinkAt and reloadLinkPage take
        // entry indices.
        int entry = pagerAdapter.entryIndexOf(currentPosition);
        // The first back after a link change reloads the link page. The next back, with
        // linkChanged cleared, leaves the screen.
        if (linkChanged && pagerAdapter.isLinkAt(entry)) {
            linkChanged = false;
            pagerAdapter.reloadLinkPage(entry);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(menuRequest);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
