package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * A web page (argument "url") as a page of a pager.
 */
public class LinkFragment extends BaseFragment {

    private String url;
    private CmsWebView webView;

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
    }

    @Override
    protected void afterViewInit() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void reloadWebView() {
        afterViewInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroyWebView();
    }

    @Override
    public void onClick(View v) {
    }
}
