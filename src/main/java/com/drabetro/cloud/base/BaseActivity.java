package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.push.channel2.PushChannelManager;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens: setContentView, then initData, initView and afterViewInit, once each
 * in onCreate. Subclasses are their own click listener.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity activity;

    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        imageLoader = ImageLoader.getInstance();
        setContentView();
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushChannelManager.ManagerCompanion.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushChannelManager.ManagerCompanion.onPause(this);
    }

    /**
     * Sets the layout of getLayoutId; a subclass that inflates otherwise (data binding) overrides it.
     */
    protected void setContentView() {
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Cancels a request this screen started; null (never started) is allowed.
     */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    public void finishActi(Activity acti, int animation) {
        acti.finish();
        AnimationUtil.setActivityAnimation(acti, animation);
    }

    protected void startActi(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
