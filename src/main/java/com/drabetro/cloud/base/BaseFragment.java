package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's pages. A page makes its view once and keeps it when the host drops it (a
 * pager's far page), so initData, initView(view) and afterViewInit run once per instance, once
 * getView() is set (they register on EventBus, which refuses a second register).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;

    protected View currentView;

    protected ImageLoader imageLoader;

    /** Whether the second navigation bar sits at the top; set by the host before the view. */
    protected boolean secondNavIsTop;

    /** Height of the host's top title, -1 when unknown. */
    protected int topTitleHeight = -1;

    private boolean viewInited;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        currentActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (currentView == null) {
            currentView = inflater.inflate(getLayoutId(), container, false);
        } else if (currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        return currentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInited) {
            viewInited = true;
            initData(savedInstanceState);
            initView(view);
            afterViewInit();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    public <T extends View> T findView(int id) {
        return currentView.findViewById(id);
    }

    public <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
    }

    /** The host's tab shows this page again. */
    public void onTabResumeFragment() {
    }

    /** The host's tab leaves this page. */
    public void onTabPauseFragment() {
    }

    /** The host's bottom bar leaves the tab holding this page. */
    public void onBottomViewPause() {
    }

    /** The host asks the page to load its content again. */
    public void reload() {
    }

    /** The host shows this page. */
    public void onShow() {
    }

    /** The host hides this page. */
    public void onHide() {
    }

    /** A pager inside the host moved to position, whose page view is view. */
    public void onPageSelected(int position, View view) {
    }

    /** The host asks the page to bring its data up to date. */
    public void reloadData() {
    }

    /** Reloads the page's web content; pages without one ignore it. */
    public void reloadWebView() {
    }

    /** Told when a web page shown here opens a link of its own; pages hand it to their web view. */
    protected LinkFragment.OnChangeViewByLinkListener changeViewByLink;

    public void setChangeViewByLink(LinkFragment.OnChangeViewByLinkListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    private PermissionCallback permissionCallback;

    /** Told, after this page asked for permissions, which of them were refused (none: all granted). */
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback == null) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        permissionCallback.noPermission(refused);
    }

    public interface PermissionCallback {
        void noPermission(List<String> noPermissionList);
    }

    /** A tap on a view the page listens to; pages without such views ignore it. */
    @Override
    public void onClick(View v) {
    }
}
