package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareLauncher;
import com.drabetro.cloud.jsbridge.JsBridge;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

/**
 * A menu's web page (argument "url") in the app's CmsWebView, with the JS bridge. A link the page
 * opens in itself is told to the host's OnChangeViewByLinkListener.
 */
public class LinkFragment extends BaseFragment {

    private String url;
    private CmsWebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.link_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    protected void initView(View view) {
        webView = findView(R.id.link_fragment_web_view);
        progressBar = findView(R.id.link_fragment_progress_bar);
    }

    @Override
    protected void afterViewInit() {
        CmsWebViewClient webViewClient = new CmsWebViewClient(currentActivity, new JsBridge(currentActivity, webView), progressBar);
        webViewClient.setChangeViewByLink(changeViewByLink);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new CmsWebChromeClient(currentActivity, this, progressBar, webView));
        reloadWebView();
    }

    /** Loads the page's url again, back at its start. */
    @Override
    public void reloadWebView() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /** Shares the page shown: the title argument and the page's address. */
    public void share() {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(getArguments() == null ? null : getArguments().getString("title"));
        entity.setUrl(url);
        ShareLauncher.share(currentActivity, entity);
    }

    /**
     * The host of a web page, told when the page opens a link in itself.
     */
    public interface OnChangeViewByLinkListener {
        void onChangeViewByLink();
    }
}
