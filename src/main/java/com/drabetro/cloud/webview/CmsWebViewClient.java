package com.drabetro.cloud.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.jsbridge.JsBridge;

/**
 * Loads a CmsWebView's pages: a URL the page opens goes first to the JS bridge (cloudjs:// calls),
 * then to the host's callback; other cloudjs:// URLs are dropped and the rest load in the page. The
 * progress bar, when given, shows while a page loads.
 */
public class CmsWebViewClient extends WebViewClient {

    private final JsBridge jsBridge;
    private final ProgressBar progressBar;
    private CmsWebView webView;
    private CmsWebViewCallback webViewCallback;

    public CmsWebViewClient(Context context, JsBridge jsBridge, ProgressBar progressBar) {
        this.jsBridge = jsBridge;
        this.progressBar = progressBar;
    }

    void attach(CmsWebView webView) {
        this.webView = webView;
    }

    public void setWebViewCallback(CmsWebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        if (jsBridge != null && jsBridge.handleUrl(url)) {
            return true;
        }
        if (webViewCallback != null && webViewCallback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return url != null && url.startsWith("cloudjs://");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageLoadFinished(webView, url);
    }

    public void onPageLoadFinished(CmsWebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
