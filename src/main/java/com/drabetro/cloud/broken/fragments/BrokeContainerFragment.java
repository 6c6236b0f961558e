/*
 * Hosts a tab strip and a swipeable pager of report lists, built from a menu entity and a setting
 * item that must be given through setMenuData before the view is created. When the menu has items,
 * a header stub is inflated holding the tab indicator and a drop-down button that opens a popup
 * listing the same menu. Between afterViewInit and onDestroy, EventBus events either rebind the
 * pager and tabs to a new list or only select a tab. Page changes keep currentPage in step and are
 * reported to the parent fragment.
 */
package com.drabetro.cloud.broken.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.adapter.BrokeMenuPagerAdapter;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.EBBrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeDragPopup;
import com.drabetro.cloud.views.SlideViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.viewpagerindicator.TabPageIndicator;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

public class BrokeContainerFragment extends BaseFragment {
    private SlideViewPager containerPager;// 分页加载内容界面
    private TabPageIndicator tabIndicator;

    private BrokeMenuPagerAdapter pagerAdapter;// 分页加载器
    /**
     * Index of the selected tab, kept current by PageChangeListener and passed to the drop-down
     * popup.
     */
    private int currentPage = 0;// 当前选中页
    private BrokeMenuEntity menuEntry;
    private NewsBrokeSettingItem settingItem;
    private TextView dragTextView;
    private RelativeLayout dragLayout;
    private ViewStub headerStub;
    private View headerView;
    private View locationLine;

    /**
     * Both values are read only in initView and by menu events, so calling this after the view
     * exists does not rebuild the pager.
     */
    public void setMenuData(BrokeMenuEntity menuEntry, NewsBrokeSettingItem settingItem) {
        this.menuEntry = menuEntry;
        this.settingItem = settingItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup gets the menu list, the top edge of the location line in screen coordinates
        // and the selected page. menuEntry needs no null check here, because the button exists
        // only when the header was inflated for a non-empty menu.
        if (id == R.id.rl_frag_dragView) {
            Rect rect = new Rect();
            locationLine.getGlobalVisibleRect(rect);
            BrokeDragPopup brokeDragPopup = new BrokeDragPopup(menuEntry.getList(), rect.top, currentActivity, currentPage);
            if (!brokeDragPopup.isPopupShowing()) {
                brokeDragPopup.show(locationLine);
            }

        }
    }

    @Override
    protected void initView(View view) {
        locationLine = findView(R.id.popwindow_location_line);
        containerPager = findView(R.id.broke_containerpager);
        headerStub = findView(R.id.broke_container_header);
        pagerAdapter = new BrokeMenuPagerAdapter(getChildFragmentManager());
        containerPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(menuEntry, settingItem);

        // Without menu items the header is never inflated, so tabIndicator stays null and
        // EBBrokeMenuUpdate ignores every event.
        if (menuEntry != null && menuEntry.getList().size() > 0) {
            headerView = headerStub.inflate();
            initDragHeader(headerView);
        }
        // Each view creation starts on the first tab.
        currentPage = 0;
    }

    /**
     * The name string must match the handler method EBBrokeMenuUpdate, which receives
     * EBBrokeMenuEntity events; onDestroy removes the registration.
     */
    @Override
    protected void afterViewInit() {
        // 事件监听
        EventBus.getDefault().register(this, "EBBrokeMenuUpdate", EBBrokeMenuEntity.class);
    }

    public void EBBrokeMenuUpdate(EBBrokeMenuEntity ebBrokeMenuEntity) {
        if (tabIndicator == null) return;
        // Type 1 swaps in a new menu list (ignored when the list is null), rebinds the adapter,
        // refreshes the tabs and selects the given position. Type 2 only selects a position, and
        // any other type does nothing.
        switch (ebBrokeMenuEntity.type) {
            case 1:
                if (ebBrokeMenuEntity.lists != null) {
                    menuEntry.setList(ebBrokeMenuEntity.lists);
                    pagerAdapter.setData(menuEntry, settingItem);
                    tabIndicator.notifyDataSetChanged();
                    tabIndicator.setCurrentItem(ebBrokeMenuEntity.position);
                }
                break;
            case 2:
                tabIndicator.setCurrentItem(ebBrokeMenuEntity.position);
                break;
        }
    }

    private void initDragHeader(View view) {
        dragTextView = findView(view, R.id.mfragedragview);
        dragLayout = findView(view, R.id.rl_frag_dragView);
        dragLayout.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, dragTextView, R.string.text_icon_drop_down);
        dragTextView.setBackgroundColor(getResources().getColor(R.color.transparent));

        tabIndicator = view.findViewById(com.cj.yun.yunshangzaoyang.R.id.indicator);
        tabIndicator.setTop(secondNavIsTop);
        // When the second navigation bar sits at the top and a title height is known (-1 means it
        // is not), the header takes exactly that height across the full width.
        if (secondNavIsTop) {
            if (topTitleHeight != -1) {
                headerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, topTitleHeight));
            }
        }
        // The page-change listener is set on the indicator after the pager is attached, so
        // selection changes reach PageChangeListener through the indicator.
        tabIndicator.setViewPager(containerPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // ViewPager 滑动切换监听事件
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Requires this fragment to be a child of a BrokenFragment; with any other parent, or
         * none, the call throws before currentPage is updated.
         */
        @Override
        public void onPageSelected(int position) {
            ((BrokenFragment) getParentFragment()).onChildPageSelected(position);
            currentPage = position;
        }
    }


}
