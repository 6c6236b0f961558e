package com.drabetro.cloud.webview;

import android.view.View;
import android.webkit.WebView;

/**
 * The settings of a CmsWebView that its hosts change.
 */
public class CmsWebSettings {

    private final WebView webView;

    CmsWebSettings(WebView webView) {
        this.webView = webView;
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    /**
     * Whether a long press on the page offers the web view's own options (select, copy, save);
     * false keeps the long press for the page alone.
     */
    public void setOptionEnabled(final boolean enabled) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return !enabled;
            }
        });
    }
}
