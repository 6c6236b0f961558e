/*
 * Runs the home screen of this code feature. The grid starts with a view-code tile and a scan
 * tile, and gains a business tile once the settings request returns content. On view set-up it
 * requests the settings and, when the user is logged in, the member's audit info: the settings
 * reply ends the loading state, and the audit reply records commonLoaded, auditState and
 * refuseReason. Taps are ignored until settings arrive; after that the code tile routes by audit
 * state to login, certification, a dialog or the code screen. Audit info reloads on resume and
 * after a successful login event received through EventBus.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import androidx.annotation.Keep
import com.drabetro.cloud.activities.FiveScannerActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.rongjun.code.entity.RongJunCommonEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.calnolor.cj_yun.R
import java.io.Serializable

class RongJunCodeHomeFragment : BaseFragment(), AdapterView.OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_home_fragment
    }

    /**
     * Null until the settings request succeeds with a body. While it is null, onItemClick ignores
     * every tap; it is also the extra handed to the certification screen.
     */
    private var settingEntity: RongJunSettingEntity? = null
    /**
     * The settings content that the third tile opens; whether it is present also decides whether
     * that tile is added at all.
     */
    private var businessItem: NewItem? = null

    /**
     * Set only once an audit reply arrives; until then the code tile does nothing for a logged-in
     * user.
     */
    private var commonLoaded = false

    /**
     * Refusal text from the audit reply, shown when auditState is 2.
     */
    private var refuseReason: String? = null

    /**
     * Audit state from the server. -1 is both the start value and what a null reply sets, and
     * handleCodeClick sends -1 to certification.
     */
    private var auditState = -1

    private val adapter = RongJunCodeHomeAdapter()
    override fun initData(savedInstanceState: Bundle?) {
        // Registers this fragment's afterLogin method by name for LoginAccountEntity events, and
        // the Keep annotation there keeps that name for the lookup; onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
    }

    override fun initView(view: View?) {
        // A retry reruns afterViewInit, which repeats both requests and the avatar load.
        requireView().findViewById<LoadingView>(R.id.loadingView)
            .setFailedClickListener { afterViewInit() }
        val gridView = requireView().findViewById<GridView>(R.id.gridView)
        gridView.adapter = adapter
        requireView().findViewById<GridView>(R.id.gridView).onItemClickListener = this
        // Tile order fixes the positions onItemClick dispatches on: 0 is the code tile, 1 is scan,
        // and the business tile, appended later, lands at 2.
        val items = ArrayList<NewItem>()
        val codeItem = NewItem()
        codeItem.title = getString(R.string.see_code)
        codeItem.drawableId = R.drawable.rongjun_see_code_pic
        items.add(codeItem)

        val scanItem = NewItem()
        scanItem.title = getString(R.string.scan_code)
        scanItem.drawableId = R.drawable.rongjun_scan_pic
        items.add(scanItem)
        adapter.setData(currentActivity, items)
    }

    override fun afterViewInit() {
        // Both requests start together. Only the settings reply moves the loading view to success,
        // while a failure of either request shows the failed state.
        requireView().findViewById<LoadingView>(R.id.loadingView).startLoading()
        loadSettings()
        loadCommonInfo()
        // The avatar shows the account thumbnail, with the person drawable passed in the image
        // options.
        imageLoader.displayImage(AccountUtils.getAccountThumb(currentActivity), requireView().findViewById<RoundImageView>(R.id.avatarView), ImageOptionsUtils.getOptions(R.drawable.rongjun_person))
    }

    private fun loadCommonInfo() {
        // A logged-out user sends no audit request, so commonLoaded, auditState and refuseReason
        // keep their previous values.
        if (!AccountUtils.isLogin(currentActivity)) {
            return
        }

        CTMediaCloudRequest.getInstance()
            .requestRongJunCommon(AccountUtils.getMemberId(currentActivity),
                RongJunCommonEntity::class.java,
                object : CmsSubscriber<RongJunCommonEntity>(currentActivity) {
                    override fun onSuccess(entity: RongJunCommonEntity?) {
                        applyCommonInfo(entity)
                    }

                    private fun applyCommonInfo(entity: RongJunCommonEntity?) {
                        // commonLoaded is set even for an empty reply, so a null body counts as
                        // loaded with auditState -1, which sends the code tile to certification.
                        commonLoaded = true
                        auditState = if (entity == null) -1 else entity.state
                        refuseReason = entity?.reason
                    }

                    override fun onFailure(errStr: String?) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).loadFailed()
                    }
                })
    }

    private fun loadSettings() {
        CTMediaCloudRequest.getInstance()
            .requestRongJunSetting(RongJunSettingEntity::class.java,
                object : CmsSubscriber<RongJunSettingEntity>(currentActivity) {
                    override fun onSuccess(entity: RongJunSettingEntity?) {
                        applySettings(entity)
                    }

                    private fun applySettings(entity: RongJunSettingEntity?) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).loadSuccess()
                        // A null reply body clears both fields, which keeps taps ignored and adds
                        // no business tile.
                        businessItem = entity?.content
                        settingEntity = entity
                        if (businessItem == null) return

                        // This local is only the grid tile; the businessItem field keeps the
                        // settings content that openNewsDetail opens.
                        val businessTile = NewItem()
                        businessTile.title = getString(R.string.business)
                        businessTile.drawableId = R.drawable.rongjun_business_pic
                        adapter.add(businessTile)
                    }

                    override fun onFailure(errStr: String?) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).loadFailed()
                    }
                })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Every tap is dropped until the settings have loaded, including scan, which does not use
        // them.
        if (settingEntity == null) return

        when (position) {
            0 -> handleCodeClick()
            1 -> startScanner()
            2 -> openNewsDetail()
        }
    }

    private fun startScanner() {
        val intent = Intent(context, FiveScannerActivity::class.java)
        // The scanner gets scan-from-picture enabled, plus the frame's top padding, width and
        // height in pixels from dimension resources via getDimensionPixelSize.
        intent.putExtra(
            "is_enable_scan_from_pic",
            true
        )

        intent.putExtra(
            "scan_frame_top_padding",
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_180DP)
        )
        intent.putExtra(
            "scan_frame_width",
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP)
        )
        intent.putExtra(
            "scan_frame_height",
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP)
        )

        startActivity(intent)
    }

    private fun openNewsDetail() {
        // Opens the settings content kept in businessItem; position 2 exists only when that
        // content was non-null.
        ActivityUtils.startNewsDetailActivity(currentActivity, businessItem)
    }

    private fun handleCodeClick() {
        // Login is checked before commonLoaded, so a logged-out user always goes to login,
        // whatever state is cached.
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
            return
        }

        // A tap that comes before the audit reply does nothing, and the user has to tap again.
        if (!commonLoaded) return

        // Audit values outside -1 to 2 match no branch and do nothing.
        when (auditState) {
            -1 -> {
                //请认证
                startCertification()
            }

            // State 0 shows a dialog with no message and no listener.
            0 -> {
                //待审核
                RongJunDialogs.showCenterDialog(
                    currentActivity,
                    getResources().getString(R.string.pending_review),
                    null,
                    getResources().getString(R.string.knowed),
                    null,
                    null
                )
            }

            // Only state 1 opens the code screen, whose own request then loads the code.
            1 -> {
                //通过
                startActivity(Intent(currentActivity, RongJunCodeActivity::class.java))
            }

            // State 2 shows the stored refusal reason, and its positive button restarts
            // certification; the negative handler is empty.
            2 -> {
                //失败
                RongJunDialogs.showCenterDialog(
                    currentActivity,
                    getResources().getString(R.string.refuse_reason),
                    refuseReason,
                    getResources().getString(
                        R.string.knowed

                    ),
                    getResources().getString(R.string.to_apply),
                    object : DialogUtils.OnAlertDialogListener {
                        override fun onPositiveClick(dialog: Dialog?, v: View?) {
                            startCertification()
                        }

                        override fun onNegativeClick(dialog: Dialog?, v: View?) {
                        }
                    })
            }
        }
    }

    private fun startCertification() {
        val intent = Intent(currentActivity, RongJunCertificationActivity::class.java)
        // The cast selects the Serializable overload of putExtra for the settings value under the
        // key setting.
        intent.putExtra("setting", settingEntity as Serializable?)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Each resume calls the tab hook, which reloads audit info for a logged-in user so a
        // changed state shows on the next tap.
        onTabResumeFragment()
    }

    override fun onTabResumeFragment() {
        super.onTabResumeFragment()

        if (!AccountUtils.isLogin(currentActivity)) {
            return
        }

        loadCommonInfo()
    }

    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        // Audit info reloads only for a successful login, but the avatar is redisplayed for every
        // login event.
        if (entity.isSuccess) {
            loadCommonInfo()
        }
        imageLoader.displayImage(AccountUtils.getAccountThumb(currentActivity),
            requireView().findViewById<RoundImageView>(R.id.avatarView),
            ImageOptionsUtils.getOptions(R.drawable.rongjun_person))
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the EventBus registration made in initData.
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
