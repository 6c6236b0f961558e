/*
 * Shows one report list full-screen. It reads a content id, a title and a "my reports" flag from
 * its launch intent and shows the title, then adds a BrokeContentFragment built from those values
 * into the container.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.fragments.BrokeContentFragment;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

public class BrokeMoreActivity extends BaseActivity {

    private String contentId;
    private TitleView titleView;
    private String title;
    private boolean isMyBroke;

    /**
     * Puts only contentId and title; isMyBroke is not set, so an activity started through here
     * reads it as false.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, BrokeMoreActivity.class);
        intent.putExtra("contentId", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent all three stay at their defaults: a null id and title, and false.
        if (intent != null){
            contentId = intent.getStringExtra("contentId");
            title = intent.getStringExtra("title");
            isMyBroke = intent.getBooleanExtra("isMyBroke", false);
        }
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(title);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterViewInit() {
        BrokeContentFragment brokeContentFragment = new BrokeContentFragment();
        Bundle bundle = new Bundle();
        // Only the id is set on the menu item, and no "settingsEntity" is passed. The content
        // fragment therefore runs with a null setting item; isMyBroke is the extra's.
        BrokeMenuItem menuItem = new BrokeMenuItem();
        menuItem.setId(contentId);
        bundle.putSerializable("menuItem", menuItem);
        bundle.putBoolean("isMyBroke", isMyBroke);
        brokeContentFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, where commit would throw; the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(com.cj.yun.yunshangzaoyang.R.id.container, brokeContentFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_broke_more_layout;
    }
}
