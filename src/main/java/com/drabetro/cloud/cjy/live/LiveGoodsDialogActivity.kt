/*
 * Hosts a LiveGoodsFragment2 for a live item in the shared live_shopping_vertical_chat_activity
 * layout. The newItem and title extras are read in initData, which calls finishActi when contentid
 * is empty. afterViewInit then forwards both values as fragment arguments under the same keys.
 */
package com.drabetro.cloud.cjy.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cj.yun.yunshangzaoyang.R
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.live.fragment.LiveGoodsFragment2
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.utils.AnimationUtil

class LiveGoodsDialogActivity : BaseActivity() {
    private var newItem: NewItem? = null
    private var title: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        title = intent?.getStringExtra("title")
        if (TextUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
        }
    }

    override fun initView() {

    }

    override fun afterViewInit() {
        val fragment = LiveGoodsFragment2()
        val data = Bundle()
        data.putSerializable("newItem", newItem)
        data.putString("title", title)
        fragment.arguments = data
        // commit schedules the transaction, so the fragment is attached after this method returns
        // rather than during it.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onClick(v: View?) {

    }
    override fun getLayoutId(): Int {
        return com.calnolor.cj_yun.R.layout.live_shopping_vertical_chat_activity

    }

    override fun finish() {
        super.finish()
        AnimationUtil.setActivityAnimation(this, 7)
    }
}
