/*
 * Reads the special-topic item from the intent in initData and then, in afterViewInit, builds the
 * page that belongs to it and adds that page to the container, so newItem has to be set before
 * afterViewInit runs.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragmentfactory.FragmentFactory;

/**
 * Opens a special topic (extra "newItem", as ActivityUtils.startNewsDetailActivity passes it): the
 * page FragmentFactory picks for the item's special_type, with the item as its "entity".
 */
public class NewsSpecialActivity extends BaseActivity {

    private NewItem newItem;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_news_special;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        // newItem must not be null here, because its special_type picks the factory's page; a
        // missing "newItem" extra fails at this call.
        BaseFragment fragment = FragmentFactory.createFragment(this, newItem.getSpecial_type()).getFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("entity", newItem);
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost of losing this transaction if that state is restored.
        getSupportFragmentManager().beginTransaction().add(com.cj.yun.yunshangzaoyang.R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }
}
