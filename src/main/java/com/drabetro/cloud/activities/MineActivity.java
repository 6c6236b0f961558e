/*
 * Hosts FiveMyFragment in R.id.container, telling it through the isFromActivity argument that it
 * sits inside this activity, and closes itself when a TaskEntity event comes through EventBus.
 * Registering in initData and unregistering in onDestroy bracket the time during which
 * completeTask can be called; the registration names the handler by the string "completeTask", so
 * that string and the method name must stay the same.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.cj.yun.yunshangzaoyang.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.fragments.FiveMyFragment;

import de.greenrobot.event.EventBus;

/**
 * "我的" 页面
 */
public class MineActivity extends BaseFragmentActivity {

    /**
     * Launches with no extras; nothing is read from the intent in this class.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBar(this, -1, true);
        // 注册监听任务事件，当任务完成后，关闭页面
        EventBus.getDefault().register(this, "completeTask", TaskEntity.class);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        // 加载 “我的” 页面
        FiveMyFragment fragment = new FiveMyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromActivity", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost that this transaction may not be restored with that state.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, TaskEntity events no longer reach completeTask for this instance.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void completeTask(TaskEntity entity) {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        // This layout has to contain the R.id.container view that afterViewInit adds the fragment
        // to.
        return com.calnolor.cj_yun.R.layout.aty_mine;
    }
}
