package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * A menu's pages in a pager: argument "entity" is the MenuEntity whose submenu gives the pages
 * (built by MenuPagerAdapter), "pageSource" their source path.
 */
public class NewsContainers extends BaseFragment {

    private ViewPager viewPager;
    private MenuPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.news_containers;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        MenuEntity menu = (MenuEntity) getArguments().getSerializable("entity");
        adapter = new MenuPagerAdapter(getChildFragmentManager(), menu.getSubmenu(), getArguments().getString("pageSource"), null);
        viewPager = view.findViewById(R.id.newsContainersPager);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    /** The page shown. */
    public BaseFragment getCurrentFragment() {
        return adapter.getFragment(viewPager.getCurrentItem());
    }
}
