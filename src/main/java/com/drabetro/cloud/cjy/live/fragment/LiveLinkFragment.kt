/*
 * Fragment that shows either a link or raw HTML in a web view and keeps the page's video and the
 * live stream from playing at once. initData reads the arguments and subscribes to EventBus,
 * initView tints the progress bar, and afterViewInit installs both clients and then loads the
 * content. The page's play report leads to a LIVE_PAUSE post, and a LIVE_PLAY event asks the page
 * to pause.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.jsbridge.JsBridge
import com.drabetro.cloud.webview.CmsWebChromeClient
import com.drabetro.cloud.webview.CmsWebViewClient
import com.cmstopcloud.librarys.utils.StringUtils
import com.zt.player.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_link_fragment.*

class LiveLinkFragment : BaseFragment() {
    // When both url and html are set, url wins in loadContent.
    private var url: String? = null
    private var html: String? = null

    override fun getLayoutId(): Int = com.calnolor.cj_yun.R.layout.live_shopping_link_fragment
    override fun initData(savedInstanceState: Bundle?) {
        url = arguments?.getString("url")
        html = arguments?.getString("html")
        // The subscription is made by method name, so onLiveStateChange must keep that name, and
        // @Keep stops the shrinker from removing it. It is undone in onDestroy.
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }
    override fun initView(view: View?) {
        // The cast assumes the resource is a layer list. Only layer 0 is tinted with the theme
        // colour.
        val progressDrawable = ContextCompat.getDrawable(currentActivity, R.drawable
                .horizontal_progressbar_linkfragment) as LayerDrawable
        progressDrawable.getDrawable(0).setColorFilter(ActivityUtils.getThemeColor(currentActivity), PorterDuff.Mode.SRC_ATOP)
        progressBar.progressDrawable = progressDrawable
    }

    override fun afterViewInit() {
        webView.settings.setOptionEnabled(false)
        // Both clients are installed before loadContent, so the first page load already passes
        // through LinkWebViewCallback.
        setupWebViewClient()
        setupChromeClient()
        loadContent()
    }

    private fun loadContent() {
        // The synthetic view lookup can yield no view, and in that case nothing is loaded.
        if (webView == null) return
        if (!StringUtils.isEmpty(url))
            webView.loadUrl(url)
        else if (!StringUtils.isEmpty(html))
            // The HTML gets no base URL, so relative links in it resolve against no site, and
            // "about:blank" becomes its history entry.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "about:blank")
    }

    private fun setupChromeClient() {
        val cmsChromeClient = CmsWebChromeClient(currentActivity, this, progressBar, webView)
        // Gets the same changeViewByLink as the web view client, so both clients react to
        // link-driven view changes alike.
        cmsChromeClient.setChangeViewByLink(changeViewByLink)
        cmsChromeClient.setChromeCallback(ChromeCallback())
        webView.setWebChromeClient(cmsChromeClient)
    }

    private fun setupWebViewClient() {
        val jsBridge = JsBridge(currentActivity, webView)
        val webViewClient = CmsWebViewClient(currentActivity, jsBridge, progressBar)
        webViewClient.setChangeViewByLink(changeViewByLink)
        webViewClient.setWebViewCallback(LinkWebViewCallback())
        webView.setWebViewClient(webViewClient)
    }

    override fun onClick(view: View?) {}

    @Keep
    fun onLiveStateChange(entity: EBLiveShoppingStateEntity) {
        if (entity.liveStatus == EBLiveShoppingStateEntity.LIVE_PLAY) {
            // When the live stream plays, the page's own video is told to pause. This works only
            // if the page defines pauseVideo(), and only while the view is there.
            webView?.loadUrl("javascript:pauseVideo()")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView means events can still arrive after the
        // view is gone, and the ?. call in onLiveStateChange covers that gap.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
