/*
 * Shows the logged-in member's code screen. On start, and on each retry from the failed state, it
 * requests the code data by member id and then fills a name line, a number line and an image
 * loaded from the returned URL. The loading view moves to loading, then to success, empty or
 * failed as the request resolves.
 */
package com.drabetro.cloud.rongjun.code

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.calnolor.cj_yun.R

class RongJunCodeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_activity
    }

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(R.string.rongjun_code)
        // Tapping the failed state calls loadQrCode again, which restarts the loading view before
        // sending a fresh request.
        findViewById<LoadingView>(R.id.loadingView).setFailedClickListener { loadQrCode() }
    }

    override fun afterViewInit() {
        loadQrCode()
    }

    private fun loadQrCode() {
        findViewById<LoadingView>(R.id.loadingView).startLoading()
        // The request is keyed only by the stored member id and is parsed into a
        // RongJunCodeEntity.
        CTMediaCloudRequest.getInstance()
            .requestRongJunQRCode(AccountUtils.getMemberId(this), RongJunCodeEntity::class.java,
                object : CmsSubscriber<RongJunCodeEntity>(this@RongJunCodeActivity) {
                    override fun onSuccess(entity: RongJunCodeEntity?) {
                        showQrCode(entity)
                    }

                    private fun showQrCode(entity: RongJunCodeEntity?) {
                        findViewById<LoadingView>(R.id.loadingView).loadSuccess()
                        // loadSuccess runs first, so a null body leaves the empty view showing and
                        // not the loading view.
                        if (entity == null) {
                            findViewById<LoadingView>(R.id.loadingView).loadEmpty()
                            return
                        }
                        val nameView: TextView = findViewById<TextView>(R.id.nameView)
                        // The label and the value are joined with two spaces, for example the name
                        // label, then two spaces, then the name.
                        nameView.text = getString(R.string.name_colon) + "  " + entity.name
                        val numView: TextView = findViewById<TextView>(R.id.numView)
                        numView.text = getString(R.string.num_colon) + "  " + entity.number
                        imageLoader.displayImage(entity.url,
                            findViewById<ImageView>(R.id.codeIV),
                            ImageOptionsUtils.getOptions(R.drawable.default_square_thumb))
                    }

                    // Failure shows the failed state, and its click listener from initView retries
                    // the request.
                    override fun onFailure(errStr: String?) {
                        findViewById<LoadingView>(R.id.loadingView).loadFailed()
                    }
                })
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun onClick(v: View?) {}
}
