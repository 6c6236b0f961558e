package com.drabetro.cloud.webview;

/**
 * A host's own handling of the URLs a page opens, asked after the JS bridge; true keeps the URL
 * from loading.
 */
public class CmsWebViewCallback {

    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        return false;
    }
}
