/*
 * Hosts a LiveChatFragment in this activity's container and passes on the newItem and title extras
 * it received. initData reads the extras and calls finishActi when the item has no contentid.
 * afterViewInit then builds the fragment arguments under the same keys and replaces the container
 * content.
 */
package com.drabetro.cloud.cjy.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cj.yun.yunshangzaoyang.R
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.live.fragment.LiveChatFragment
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.utils.AnimationUtil

class LiveCommentDialogActivity : BaseActivity() {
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
        val fragment = LiveChatFragment()
        val data = Bundle()
        // The keys match those read in initData, so the chat fragment receives the same values.
        data.putSerializable("newItem", newItem)
        data.putString("title", title)
        fragment.arguments = data
        // replace drops any fragment already in R.id.container.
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
