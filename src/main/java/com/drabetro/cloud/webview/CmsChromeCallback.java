package com.drabetro.cloud.webview;

/**
 * A host's own handling of a page's load progress and title.
 */
public class CmsChromeCallback {

    public void onProgressChanged(CmsWebView view, int newProgress) {
    }

    public void onReceivedTitle(CmsWebView view, String title) {
    }
}
