/*
 * Holds an AskPoliticsFragment2 in its container and swaps in a new instance each time an
 * EBAskEntity event arrives. The event subscription lasts from initData to onDestroy.
 */
package com.drabetro.cloud.cjy.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.cj.yun.yunshangzaoyang.R
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment2
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.entity.EBAskEntity
import de.greenrobot.event.EventBus

class ContainerFragment : BaseFragment() {
    override fun getLayoutId() = com.calnolor.cj_yun.R.layout.cjy_spe_ask_container_fragment

    override fun initView(view: View?) {
        // A recreated fragment gets its restored child back, so it adds none of its own.
        if (childFragmentManager.findFragmentById(R.id.container) != null) return
        val askPoliticsFragment2 = AskPoliticsFragment2()
        childFragmentManager.beginTransaction().add(R.id.container, askPoliticsFragment2).commit()

    }

    override fun afterViewInit() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This EventBus registration names the handler method by string, so that method's name
        // must stay afterAskSubmitSuccess.
        EventBus.getDefault().register(this,"afterAskSubmitSuccess",EBAskEntity::class.java)
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Keep
    fun afterAskSubmitSuccess(entity: EBAskEntity?) {
        val askPoliticsFragment2 = AskPoliticsFragment2()
        // replace removes the old instance and its state rather than stacking a second one in the
        // container.
        childFragmentManager.beginTransaction().replace(R.id.container, askPoliticsFragment2).commit()
    }
}
