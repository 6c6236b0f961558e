/*
 * Shows a web page for a news item only after the signed-in user has obtained a token for it, and
 * can time the user's study of that page. initData reads the item and subscribes to login results,
 * and initView builds the title bar and creates a LearnHelper when the item has a task.
 * afterViewInit then either opens login or requests the token. A successful response mounts a
 * LinkFragment on the tokened URL and starts the timer. Touch, resume, pause and destroy drive
 * that timer, and the title buttons act on the fragment.
 */
package com.drabetro.cloud.activities

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.fragments.LinkFragment
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus

class GdyLiveLinkActivity : BaseActivity() {
    private var learnTask: LearnHelper? = null

    /**
     * Share is forwarded to the web fragment, which stays null until a token has arrived, so
     * tapping share earlier has no effect.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.title_left) {
            // 网页可后退时先后退，否则关闭页面
            if (webFragment?.getWebView()?.canGoBackPage() == true) {
                webFragment?.getWebView()?.nativeGoBack()
                return
            }
            finishActi(this, 1)
        } else if (id == R.id.title_right) {
            webFragment?.share()
        }
    }

    /**
     * Set only in showWebFragment, so it is null while the token request is pending or after it
     * has failed.
     */
    private var webFragment: LinkFragment? = null

    override fun initData(savedInstanceState: Bundle?) {
        if (this.intent !== null) {
            newItem = this.intent.getSerializableExtra("newItem") as NewItem
        }
        StatusBarHelper.setStatusBar(this, 0, true)
        // EventBus finds afterLogin by this name for LoginAccountEntity events, so the result of
        // the login screen opened by checkLogin resumes this page. onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
    }

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(newItem?.title)
        findViewById<TitleView>(R.id.titleView).initBackView()
        findViewById<View>(R.id.title_left).setOnClickListener(this)

        findViewById<TitleView>(R.id.titleView).initRightView()
        val shareView = findView(R.id.title_right) as TextView
        shareView.visibility = View.VISIBLE
        shareView.setOnClickListener(this)
        if (null != newItem) {
            // Only items with a positive task_id get a LearnHelper. Every other learnTask call is
            // null-safe, so items without a task skip all tracking.
            if (newItem!!.task_id > 0) {
                // 判断是否设置了任务
                learnTask = LearnHelper()
            }
        }
    }

    /**
     * stopLearn needs the item, so it runs only when one was read in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (newItem != null) {
            learnTask?.stopLearn(this, newItem!!)
        }
    }

    override fun afterViewInit() {
        checkLogin()
    }

    /**
     * A signed-out user is sent to login and the flow continues in afterLogin; otherwise the token
     * is fetched at once.
     */
    private fun checkLogin() {
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.GDY_LOGIN)
        } else {
            requestToken()
        }
    }

    private var newItem: NewItem? = null

    /**
     * The token is tied to the member id and the item URL. The loading view stays in progress
     * until onSuccess or onFailure settles it.
     */
    private fun requestToken() {
        findViewById<LoadingView>(R.id.loadingView).startLoading()
        CTMediaCloudRequest.getInstance().getGdyToken(
            AccountUtils.getMemberId(this),
            newItem?.url,
            String::class.java,
            object : CmsSubscriber<String?>(this) {

                override fun onSuccess(result: String?) {
                    parseToken(result)
                }

                private fun parseToken(json: String?) {
                    val root: JSONObject? = JSON.parseObject(json)
                    // Reads data.token.token with ?. at each level, so a missing level gives a
                    // null tokenStr while the page is still shown.
                    val data: JSONObject? = root?.getJSONObject("data")
                    val token: JSONObject? = data?.getJSONObject("token")
                    val tokenStr = token?.getString("token")
                    findViewById<LoadingView>(R.id.loadingView).loadSuccess()
                    showWebFragment(tokenStr)
                    // startLearn is called only here, after the page has been mounted.
                    learnTask?.startLearn()
                }

                override fun onFailure(errStr: String?) {
                    // Inside the subscriber, this means the subscriber, so the activity is named
                    // explicitly for the toast.
                    ToastUtils.show(this@GdyLiveLinkActivity.activity, errStr)
                    findViewById<LoadingView>(R.id.loadingView).loadFailed()
                }
            }
        )
    }

    private fun showWebFragment(token: String?) {
        if (newItem != null) {
            // Appends the token as a further query parameter after &. This changes newItem itself,
            // so the bundle below carries the tokened URL.
            newItem?.url = "${newItem?.url}&token=$token"
        }
        webFragment = LinkFragment()
        val bundle = Bundle()
        bundle.putSerializable("newItem", newItem)
        bundle.putString("url", newItem?.url)
        bundle.putString("title", newItem?.title)
        webFragment?.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(com.cj.yun.yunshangzaoyang.R.id.container, webFragment!!)
            .commit()
    }

    @Keep
    fun afterLogin(loginAccountEntity: LoginAccountEntity) {
        // Any login result that is not a success closes the page, because it cannot load without a
        // token.
        if (loginAccountEntity.isSuccess) {
            requestToken()
        } else {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.aty_gdy_live
    }

    // 检测用户在页面的有效操作
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN counts, so each gesture registers once rather than on every move event.
        // The event always goes on to super.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            learnTask?.keepLearning()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The timer is resumed and paused along with the screen being in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (learnTask != null) {
            learnTask!!.resumeLearn()
        }
    }

    override fun onPause() {
        super.onPause()
        if (learnTask != null) {
            learnTask!!.pauseLearn()
        }
    }
}
