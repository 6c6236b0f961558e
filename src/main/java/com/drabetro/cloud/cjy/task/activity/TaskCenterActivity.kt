package com.drabetro.cloud.cjy.task.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.task.adapter.TaskRuleAdapter
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R

/**
 * The task centre: every task, novice then daily, with how often it counts and what it earns.
 */
class TaskCenterActivity : BaseActivity() {

    private lateinit var adapter: TaskRuleAdapter

    override fun getLayoutId() = R.layout.task_center_activity

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(R.string.task_center)
        adapter = TaskRuleAdapter(this)
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun afterViewInit() {
        loadRules(1)
    }

    private fun loadRules(type: Int) {
        CTMediaCloudRequest.getInstance().requestTask(AccountUtils.getMemberId(this), type, String::class.java,
            object : CmsSubscriber<String>(this) {
                override fun onSuccess(body: String) {
                    adapter.appendToList(JSON.parseObject(body).getJSONArray("list").toJavaList(TaskRuleEntity::class.java))
                    if (type == 1) loadRules(2)
                }

                override fun onFailure(message: String?) {
                    ToastUtils.show(activity, message)
                }
            })
    }

    override fun onClick(v: View?) {}
}
