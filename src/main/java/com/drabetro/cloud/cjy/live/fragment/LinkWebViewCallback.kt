/*
 * Web view callback installed by LiveLinkFragment. URLs starting with the postVideoInfo scheme are
 * consumed here and never navigated, and every other URL is handed to the base class.
 */
package com.drabetro.cloud.cjy.live.fragment

import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewCallback
import de.greenrobot.event.EventBus

/**
 * 拦截网页发出的 cloudjs://postVideoInfo 回调，网页视频播放时通知暂停直播
 */
class LinkWebViewCallback : CmsWebViewCallback() {

    override fun shouldOverrideUrlLoading(view: CmsWebView?, url: String?): Boolean {
        if (url?.startsWith("cloudjs://postVideoInfo") == true) {
            // This is a substring test on the whole URL, so any occurrence of "play" posts
            // LIVE_PAUSE. Other postVideoInfo URLs are still swallowed by the return below.
            if (url.contains("play"))
                EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

}
