package com.drabetro.cloud.views;

import android.content.Context;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * A web view showing an article's HTML given as text.
 */
public class ArticleWebView extends CmsWebView {

    public ArticleWebView(Context context) {
        super(context);
    }

    public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
