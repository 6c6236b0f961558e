package com.drabetro.cloud.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.fragments.LinkFragment;

/**
 * Shows a CmsWebView's load progress on the host's progress bar and passes progress and the page
 * title to the host's callback.
 */
public class CmsWebChromeClient extends WebChromeClient {

    private ProgressBar progressBar;
    private CmsWebView webView;
    private CmsChromeCallback chromeCallback;
    private LinkFragment.OnChangeViewByLinkListener changeViewByLink;

    public CmsWebChromeClient() {
    }

    public CmsWebChromeClient(Activity activity, Fragment fragment, ProgressBar progressBar, CmsWebView webView) {
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public void setChromeCallback(CmsChromeCallback chromeCallback) {
        this.chromeCallback = chromeCallback;
    }

    /**
     * The page host's listener of links the page opens in itself; the page's CmsWebViewClient is
     * the one that tells it.
     */
    public void setChangeViewByLink(LinkFragment.OnChangeViewByLinkListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
        if (chromeCallback != null) {
            chromeCallback.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (chromeCallback != null) {
            chromeCallback.onReceivedTitle(webView, title);
        }
    }
}
