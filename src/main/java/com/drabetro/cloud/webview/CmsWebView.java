package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The app's web page view: a system WebView (JavaScript and DOM storage on) behind the app's own
 * names, with the app's clients. Views added to it (a load progress bar) lie over the page.
 */
public class CmsWebView extends FrameLayout {

    private final WebView webView;

    private final CmsWebSettings settings;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new CmsWebSettings(webView);
    }

    public CmsWebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(CmsWebViewClient client) {
        client.attach(this);
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Shows an HTML text (not a URL) in the page.
     */
    public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Runs a "javascript:..." line in the page, e.g. an answer to the page's bridge call.
     */
    public void loadScript(String script) {
        webView.loadUrl(script);
    }

    public boolean canGoBackPage() {
        return webView.canGoBack();
    }

    /**
     * Goes back one page in the page's history, asked by the page itself or by a back key.
     */
    public void nativeGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void clearWebCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearWebHistory() {
        webView.clearHistory();
    }

    /**
     * Takes the page out of the window and frees it; the view shows nothing after this.
     */
    public void destroyWebView() {
        removeView(webView);
        webView.stopLoading();
        webView.destroy();
    }
}
