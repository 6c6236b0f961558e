package com.drabetro.cloud.wechatandweibo.activity

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.views.TitleView
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiFragment
import com.drabetro.cloud.wechatandweibo.fragment.WeChatListFragment
import com.calnolor.cj_yun.R

/**
 * One account's page: extra `type` 0 lists the posts of the Weibo account `id`, 1 the articles of
 * the WeChat account `id`; `title` is the account's name.
 */
class WeiboPublicIDActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.twowei_list_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(intent.getStringExtra("title"))
        val id = intent.getStringExtra("id") ?: ""
        val fragment = if (intent.getIntExtra("type", 0) == 1) WeChatListFragment().apply { setWeChatId(id) }
        else TwoWeiFragment().apply { setWeiboId(id) }
        supportFragmentManager.beginTransaction().replace(R.id.twoWeiContainer, fragment).commit()
    }

    override fun afterViewInit() {
    }

    override fun onClick(v: View?) {
    }
}
