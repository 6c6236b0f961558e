/*
 * Shows the consultation statement for a department and lets the user continue to the question
 * form. The department entity is read from the arguments in initData, and the next-step button
 * starts disabled and grey in initView. afterViewInit then requests the consultation settings. On
 * success, the notice HTML is loaded into a web view that is added to the statement area, and the
 * button is enabled and turned red. Tapping the button sends a user who is not logged in to login;
 * otherwise it opens AskQuestionActivity with the same entity. Views are looked up through a
 * per-view cache that is emptied when the view is destroyed.
 */
package com.drabetro.cloud.askpoliticsaccount.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.ShapeUtils2
import com.drabetro.cloud.views.ArticleWebView
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.calnolor.cj_yun.R

/**
 * describe 问政声明
 */
class AskStatementFragment :BaseFragment(),View.OnClickListener {
    /**
     * Kept so that onDestroy can cancel the settings request if it is still running.
     */
    private var request: OpenCmsClient? = null
    /**
     * Stays null when the arguments carry no "entity" or carry another type; null is then passed
     * on as the extra.
     */
    private var entity: ConsultDepartmentEntity? = null
    /**
     *初始化布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.ask_statement_fragment
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.nextstep->{
                // A user who is not logged in only gets the login screen, and the question form is
                // not opened.
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(this.currentActivity, LoginType.LOGIN)
                    return
                }
                val intent = Intent(activity, AskQuestionActivity::class.java)
                // Uses the same "entity" key that initData reads, so the question page receives
                // the department chosen for this page.
                intent.putExtra("entity",this.entity)
                startActivity(intent)
                AnimationUtil.setActivityAnimation(activity, 0)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val serializable = arguments?.getSerializable("entity")
        if (serializable is ConsultDepartmentEntity){
            entity = serializable
        }
    }


    override fun initView(view: View?) {
        val nextstep = findCachedView(R.id.nextstep) as TextView
        nextstep.setOnClickListener(this)
        nextstep.setTextColor(Color.WHITE)
        nextstep.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Disabled until the notice has loaded, so the user cannot continue without the statement
        // being shown.
        nextstep.isEnabled = false
        ShapeUtils2.setSolidColor(nextstep.background as GradientDrawable, Color.parseColor("#ECECEC"))
    }

    override fun afterViewInit() {
        // Runs after initView, so the button it enables in showNotice already exists and has its
        // listener.
        request = CTMediaCloudRequest.getInstance()
                .requestConsultSettingData(NewsBrokeSettingItem::class.java, object : CmsSubscriber<NewsBrokeSettingItem?>(currentActivity) {
                    override fun onSuccess(data: NewsBrokeSettingItem?) {
                        showNotice(data as NewsBrokeSettingItem)
                    }

                    // On failure no notice is added and the button stays disabled and grey.
                    override fun onFailure(errStr: String?) {}
                    fun showNotice(entity: NewsBrokeSettingItem) {
                        val webView: CmsWebView = ArticleWebView(activity)
                        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                        // The DIMEN_2DP value is applied as the margin on all four sides of the
                        // web view.
                        val margin: Int = resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
                        layoutParams.setMargins(margin, margin, margin, margin)
                        webView.layoutParams = layoutParams
                        // The notice is passed as inline HTML with no base URL, so it is not
                        // fetched from a page address.
                        webView.loadHtmlData(null,entity.notice+"","text/html","UTF-8",null)
                        val statementView = findCachedView(R.id.statementView) as RelativeLayout
                        statementView.addView(webView)

                        val nextstep = findCachedView(R.id.nextstep) as TextView
                        // Reverses the state set in initView: the button becomes clickable and
                        // turns from grey to red.
                        nextstep.isEnabled = true
                        ShapeUtils2.setSolidColor(nextstep.background as GradientDrawable, Color.parseColor("#EB5A5A"))
                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the stored handle so a late answer is not delivered after the page is destroyed.
        cancelApiRequest(request)
    }


    /**
     * 缓存view
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns null before the page has made its view; the page keeps that view while another page
     * covers it, so an answer arriving then still finds it. A missing id is stored as null and
     * looked up again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            val rootView = currentView ?: return null
            view = rootView.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * 清空缓存
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here makes views from a later view creation be looked up again instead of
        // reusing stale ones.
        clearViewCache()
    }
}
