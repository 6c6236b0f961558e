package com.drabetro.cloud.wechatandweibo.activity

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.views.TitleView
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiFragment
import com.drabetro.cloud.wechatandweibo.fragment.WeChatListFragment
import com.calnolor.cj_yun.R

/**
 * The accounts of one kind (extra `type`: 0 Weibo, 1 WeChat, the two-wei tab it came from), each
 * row headed by its account, which opens the account's page.
 */
class WeiBoNameActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.twowei_list_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val weChat = intent.getIntExtra("type", 0) == 1
        findViewById<TitleView>(R.id.titleView).setTitle(if (weChat) R.string.twowei_wechat else R.string.twowei_weibo)
        val fragment = if (weChat) WeChatListFragment() else TwoWeiFragment()
        supportFragmentManager.beginTransaction().replace(R.id.twoWeiContainer, fragment).commit()
    }

    override fun afterViewInit() {
    }

    override fun onClick(v: View?) {
    }
}
