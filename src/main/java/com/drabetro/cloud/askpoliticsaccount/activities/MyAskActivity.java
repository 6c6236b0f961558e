/*
 * A menu screen with two entries: one opens the member's question list and the other opens the
 * messages about those questions.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

/**
 * "我的问政": the member's questions (MyAskListActivity) and the messages about them
 * (MyAskMsgListActivity).
 */
public class MyAskActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_ask);
        findView(R.id.my_ask_questions).setOnClickListener(this);
        findView(R.id.my_ask_messages).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Only the two entries have this listener, so any click that is not on the questions entry
        // opens the messages.
        startActivity(new Intent(this, v.getId() == R.id.my_ask_questions ? MyAskListActivity.class : MyAskMsgListActivity.class));
    }
}
