package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.callback.Callback;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.jsbridge.JsBridge;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsChromeCallback;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.calnolor.cj_yun.R;

import java.io.Serializable;

/**
 * A web page of the app, with the JS bridge: extra "url" (or "html" when there is no url), "title"
 * (else the page's own), or "entity" when it is a NewsDetailEntity, giving url and title; "appId"
 * names the app the page belongs to. Back goes back in the page before it closes the screen; the
 * page may hide the title bar (hideNativeTop). An item with a content id ("newItem") offers its
 * comments while the site runs its own comment system.
 */
public class LinkActivity extends BaseActivity implements Callback {

    private TitleView titleView;
    private ProgressBar progressBar;
    private CmsWebView webView;
    private JsBridge jsBridge;
    private String url;
    private String html;
    private String title;
    private int appId;
    private String contentId;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        html = getIntent().getStringExtra("html");
        title = getIntent().getStringExtra("title");
        appId = getIntent().getIntExtra("appId", 0);
        Serializable extra = getIntent().getSerializableExtra("entity");
        if (extra instanceof NewsDetailEntity) {
            NewsDetailEntity entity = (NewsDetailEntity) extra;
            url = TextUtils.isEmpty(url) ? entity.getUrl() : url;
            title = TextUtils.isEmpty(title) ? entity.getTitle() : title;
        }
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.link_title_view);
        titleView.setTitle(title);
        NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem != null && !TextUtils.isEmpty(newItem.getContentid()) && ActivityUtils.isOpenSysComment(this)) {
            titleView.initRightView();
            TextView commentView = findView(R.id.title_right);
            commentView.setText(R.string.comment_title);
            contentId = newItem.getContentid();
            commentView.setOnClickListener(this);
        }
        progressBar = findView(R.id.link_progress_bar);
        webView = findView(R.id.link_web_view);
    }

    @Override
    protected void afterViewInit() {
        jsBridge = new JsBridge(this, webView);
        NewItem item = new NewItem();
        item.setUrl(url);
        item.setTitle(title);
        item.setAppid(appId);
        jsBridge.setItem(item);
        webView.setWebViewClient(new CmsWebViewClient(this, jsBridge, progressBar));
        CmsWebChromeClient chromeClient = new CmsWebChromeClient(this, null, progressBar, webView);
        chromeClient.setChromeCallback(new CmsChromeCallback() {
            @Override
            public void onReceivedTitle(CmsWebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    titleView.setTitle(pageTitle);
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            webView.loadHtmlData(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onCallback() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBackPage()) {
            webView.nativeGoBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroyWebView();
        super.onDestroy();
    }

    /** The comments button: the item's comments. */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, CommentFloorListFourActivity.class)
                .putExtra("contentId", Long.parseLong(contentId)).putExtra("title", title));
    }
}
