/*
 * Shows the sub menu of the "entity" argument as pages of a SlideViewPager. It wraps that sub menu
 * in a new MenuEntity flagged as having children, so MenuPagerAdapter is handed it as a whole
 * menu.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.SlideViewPager;

/**
 * A menu entry with a sub menu (argument "entity"): its entries as pages with their titles, each
 * built as a page of a second menu.
 */
public class SubMenuFragment extends BaseFragment {

    private MenuChildEntity entity;
    private MenuPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sub_menu_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        entity = (MenuChildEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        SlideViewPager viewPager = findView(R.id.sub_menu_pager);
        // The adapter starts with no menu list; it is filled below from the sub menu, with
        // "pageSource" passed on and changeViewByLink from the base class.
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager(), null, getArguments().getString("pageSource"), changeViewByLink);
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setHaschild(true);
        menuEntity.setSubmenu(entity.getSubmenu());
        pagerAdapter.setMenuEntity(menuEntity);
        // Both adapter calls come before setAdapter, so the pager is given an adapter that already
        // holds its entries.
        pagerAdapter.updateMenuChildEntities(entity.getSubmenu());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void afterViewInit() {
    }
}
