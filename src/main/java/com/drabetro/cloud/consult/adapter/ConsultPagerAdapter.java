/*
 * Pager adapter that builds one fragment per consult area tab. setAreaItems stores the tab list,
 * rebuilds the fragments through createFragment and notifies the pager. getItem and getCount then
 * read the prebuilt fragment list, and getPageTitle reads areaItems at the same position. The
 * startData passed to the constructor feeds every created fragment.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.fragment.ConsultAreaListFragment;
import com.drabetro.cloud.consult.fragment.ConsultStartListFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragmentfactory.FragmentFactory;
import com.drabetro.cloud.fragments.NewItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultPagerAdapter extends BaseFragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private Context context;
    private List<ConsultAreaItemEntity> areaItems;
    private ConsultStartDataEntity startData;

    public ConsultPagerAdapter(Context context, FragmentManager fm, ConsultStartDataEntity startData) {
        super(fm);
        this.context = context;
        this.startData = startData;
    }

    public void setAreaItems(List<ConsultAreaItemEntity> areaItems) {
        this.areaItems = areaItems;
        rebuildFragments();
        notifyDataSetChanged();
    }

    /**
     * Clears first, so old fragments are dropped even when the new list is null. Null entries are
     * skipped rather than given a page.
     */
    private void rebuildFragments() {
        fragments.clear();
        if (areaItems == null) {
            return;
        }

        for (ConsultAreaItemEntity entity : areaItems) {
            if (entity != null) {
                fragments.add(createFragment(entity));
            }
        }
    }

    private BaseFragment createFragment(ConsultAreaItemEntity menuItem) {
        Bundle bundle = null;
        BaseFragment baseFragment = null;
        if (menuItem != null) {
            // list_type 3 gives a ConsultStartListFragment with startData. Type 2 builds a NewItem
            // from startData: force_type 1 gives a factory-made special fragment under key
            // "entity", any other value gives a NewItemFragment under "newItem". Every other type
            // gives a ConsultAreaListFragment under "menuItem". Example: type 2 with force_type 0
            // produces a NewItemFragment whose bundle holds the NewItem under "newItem".
            if (menuItem.getList_type() == 3) {
                bundle = new Bundle();
                baseFragment = new ConsultStartListFragment();
                bundle.putSerializable("startData", startData);
            } else if (menuItem.getList_type() == 2) {
                bundle = new Bundle();
                NewItem newItem = new NewItem();
                newItem.setAppid(10);
                // Concatenating with "" turns the numeric force id into the string content id.
                newItem.setContentid(startData.getForce_id() + "");
                newItem.setPageSource(startData.getPageSource());
                if (startData.getForce_type() == 1) {
                    bundle.putSerializable("entity", newItem);
                    baseFragment = createSpecialFragment(newItem.getSpecial_type());
                } else {
                    bundle.putSerializable("newItem", newItem);
                    baseFragment = new NewItemFragment();
                }

            } else {
                bundle = new Bundle();
                baseFragment = new ConsultAreaListFragment();
                // Writes pageSource onto the area entity itself before it is put into the bundle.
                menuItem.setPageSource(startData.getPageSource());
                bundle.putSerializable("menuItem", menuItem);
            }
        }
        // Arguments are attached only when a fragment was created; a null menuItem returns null
        // with no bundle.
        if (baseFragment != null) {
            baseFragment.setArguments(bundle);
        }

        return baseFragment;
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
    public int getItemPosition(Object object) {
        // With POSITION_NONE, after notifyDataSetChanged the ViewPager drops
        // every page and asks for new ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes areaItems directly, so titles follow the order of the list given to
        // setAreaItems.
        return areaItems.get(position).getName();
    }

    private BaseFragment createSpecialFragment(int specialType) {
        // Asks FragmentFactory for a creator matching the context and special type, then takes its
        // fragment.
        return FragmentFactory.createFragment(context, specialType).getFragment();
    }

}
