/*
 * Supplies one BrokeContentFragment page per menu entry for a ViewPager. setData stores the menu
 * and the settings and rebuilds every fragment before notifying, and getItemPosition reports each
 * old page as removed so the pager recreates them all. Page titles and item keys are read from the
 * menu list by position.
 */
package com.drabetro.cloud.broken.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.fragments.BrokeContentFragment;

import java.util.ArrayList;
import java.util.List;

public class BrokeMenuPagerAdapter extends BaseFragmentPagerAdapter {
    private BrokeMenuEntity menuEntity;
    private NewsBrokeSettingItem settingItem;
    /**
     * Pages are built all at once in rebuildFragments rather than on demand in getItem.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public BrokeMenuPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    public void setData(BrokeMenuEntity menuEntity, NewsBrokeSettingItem settingItem) {
        this.menuEntity = menuEntity;
        this.settingItem = settingItem;
        // Rebuilding before notifying ensures getCount already returns the new size when the pager
        // refreshes.
        rebuildFragments();
        notifyDataSetChanged();
    }

    private void rebuildFragments() {
        fragments.clear();
        // With no menu the page list stays empty and getCount returns 0.
        if (menuEntity == null) {
            return;
        }
        for (BrokeMenuItem menuItem : menuEntity.getList()) {
            // Null menu entries are skipped and get no page.
            if (menuItem != null) fragments.add(createFragment(menuItem));
        }
    }

    private BaseFragment createFragment(BrokeMenuItem menuItem) {
        if (menuItem != null) {
            BaseFragment child = new BrokeContentFragment();
            Bundle arg = new Bundle();
            // The page source is written onto the menu item itself before the item is stored in
            // the arguments.
            menuItem.setPageSource(menuEntity.getPageSource());
            arg.putSerializable("menuItem", menuItem);
            arg.putSerializable("settingsEntity", settingItem);
            // Every page from this adapter is created with isMyBroke set to false.
            arg.putBoolean("isMyBroke", false);
            child.setArguments(arg);
            return child;
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the menu list directly, so setData must have been called with a non-null menu
        // first.
        return menuEntity.getList().get(position).getName();
    }

    @Override
    public String getItemKey(int position) {
        BrokeMenuItem menuItem = menuEntity.getList().get(position);
        // The key is the id and the name joined together, for example id 12 and name "News" give
        // "12News".
        return menuItem.getId() + menuItem.getName();
    }

    // 数据刷新时重建全部页面
    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as removed and is recreated after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
