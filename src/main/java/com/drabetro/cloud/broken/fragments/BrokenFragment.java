/*
 * Shows a loading view, fetches the tip-off settings and then the categories, and only when both
 * have arrived puts a new BrokeContainerFragment into the container slot with the two results. A
 * failure at either request leaves the failed view, and its retry starts the whole chain again
 * from the settings. The fragment keeps settingItem between the two requests so the second
 * callback can hand it on. onChildPageSelected reaches through the container's own child manager
 * to the pages inside it. onClick sends the write button straight on and checks sign-in for the
 * other button.
 */
package com.drabetro.cloud.broken.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.activities.BrokeFormEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;

/**
 * The tip-off page of the menu (app 210), in its plainest form: loads the tip-off settings and
 * categories, then shows them in a BrokeContainerFragment; a tab turned to reloads its page when its
 * list is older than five minutes. Above them: writing a tip-off (BrokeFormEditActivity) and the
 * member's own tip-offs (BrokeMoreActivity with "isMyBroke"; signed out, the sign-in).
 */
public class BrokenFragment extends BaseFragment {

    private LoadingView loadingView;
    private NewsBrokeSettingItem settingItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broken;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        findView(R.id.broken_write).setOnClickListener(this);
        findView(R.id.broken_mine).setOnClickListener(this);
        loadingView = findView(R.id.broken_loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadMenu();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // After recreation the child manager already holds the restored container, so requesting
        // again would replace it; only an empty slot starts the load.
        if (getChildFragmentManager().findFragmentById(R.id.broken_container) == null) {
            loadMenu();
        }
    }

    private void loadMenu() {
        loadingView.startLoading();
        // The menu is requested inside the settings' success, so settingItem is already set when
        // the container is built.
        CTMediaCloudRequest.getInstance().requestBrokeSetting(NewsBrokeSettingItem.class, new CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
            @Override
            public void onSuccess(NewsBrokeSettingItem setting) {
                settingItem = setting;
                CTMediaCloudRequest.getInstance().requestBrokeMenu(BrokeMenuEntity.class, new CmsSubscriber<BrokeMenuEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BrokeMenuEntity menuEntity) {
                        // The reply can arrive after the fragment has left its activity; using the
                        // child manager then would fail, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        loadingView.loadSuccess();
                        BrokeContainerFragment container = new BrokeContainerFragment();
                        container.setMenuData(menuEntity, settingItem);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity's state was saved, at the cost of this change not being in that
                        // saved state.
                        getChildFragmentManager().beginTransaction().replace(R.id.broken_container, container).commitAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.loadFailed();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                loadingView.loadFailed();
            }
        });
    }

    /** The container's tab moved to position: the page shown brings its list up to date if it is old. */
    public void onChildPageSelected(int position) {
        // Only pages flagged user-visible are asked to reload, and only those that are
        // BaseFragments, since reloadData is declared there.
        Fragment container = getChildFragmentManager().findFragmentById(R.id.broken_container);
        for (Fragment page : container.getChildFragmentManager().getFragments()) {
            if (page instanceof BaseFragment && page.getUserVisibleHint()) {
                ((BaseFragment) page).reloadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Writing needs no sign-in; the only other button wired here, the mine button, checks the
        // account first.
        if (v.getId() == R.id.broken_write) {
            startActivity(new Intent(currentActivity, BrokeFormEditActivity.class));
        } else if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        } else {
            startActivity(new Intent(currentActivity, BrokeMoreActivity.class).putExtra("contentId", "-1")
                    .putExtra("title", getString(R.string.broke_mine_title)).putExtra("isMyBroke", true));
        }
    }
}
