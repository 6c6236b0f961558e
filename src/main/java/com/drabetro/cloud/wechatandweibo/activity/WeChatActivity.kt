/*
 * Opens one WeChat article in the layout's WebView. The address is the CMS base URL plus
 * twowei/wechatarticle and the intent's contentid, and it is loaded once in initView.
 */
package com.drabetro.cloud.wechatandweibo.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.network.CmsApiClient
import com.calnolor.cj_yun.R

/**
 * A WeChat article (extra `contentid`), the page the CMS serves for it.
 */
class WeChatActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.wechat_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // A missing contentid extra is joined as the text null.
        findViewById<WebView>(R.id.webView).loadUrl(CmsApiClient.baseUrl()
                + "twowei/wechatarticle?contentid=" + intent.getStringExtra("contentid"))
    }

    override fun afterViewInit() {
    }

    override fun onClick(v: View?) {
    }
}
