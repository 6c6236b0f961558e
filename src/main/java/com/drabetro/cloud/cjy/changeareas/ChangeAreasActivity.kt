/*
 * Shows the available area sites in a grid and lets the user switch to another one. Once the view
 * is built, loadAreas requests the site list in the background and drives the loading view through
 * its loading, success, failure or empty states. Tapping the failed state runs the request again.
 * A successful result fills the adapter and highlights the site whose id matches the one
 * AreaSiteManager has stored, and tapping a different site hands its id and secret to
 * AreaSiteManager to save and switch.
 */
package com.drabetro.cloud.cjy.changeareas

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.changeareas.entity.AreaSiteListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.calnolor.cj_yun.R

class ChangeAreasActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var areaAdapter: AreaSiteAdapter? = null

    override fun getLayoutId(): Int = R.layout.change_areas_activity

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(R.string.select_areas)
        // The adapter starts empty and receives data only after a successful load.
        areaAdapter = AreaSiteAdapter()
        findViewById<GridView>(R.id.gridView).adapter = areaAdapter
        findViewById<GridView>(R.id.gridView).onItemClickListener = this

        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        // Tapping the failure state simply repeats loadAreas.
        loadingView.setFailedClickListener { retry(this@ChangeAreasActivity) }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun afterViewInit() {
        loadAreas()
    }

    private fun loadAreas() {
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.startLoading()
        // On success the loading state is closed before the list is populated. On failure the
        // error string is not used and only the failed state is shown.
        CTMediaCloudRequest.getInstance().areaSiteInfo(
            AreaSiteListEntity::class.java,
            object : CmsBackgroundSubscriber<AreaSiteListEntity>(this@ChangeAreasActivity) {
                override fun onSuccess(entity: AreaSiteListEntity) {
                    val loadingView = findViewById<LoadingView>(R.id.loadingView)
                    loadingView.loadSuccess()
                    onAreasLoaded(this@ChangeAreasActivity, entity)
                }

                override fun onFailure(errStr: String) {
                    val loadingView = findViewById<LoadingView>(R.id.loadingView)
                    loadingView.loadFailed()
                }
            }
        )
    }

    private fun populateAreas(entity: AreaSiteListEntity?) {
        val areas = entity?.info
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        // A null entity, a null info list and an empty list all show the empty state.
        if (areas == null || areas.isEmpty()) {
            loadingView.loadEmpty()
        } else {
            areaAdapter?.setData(this@ChangeAreasActivity, areas)
            val size = areas.size
            // Only the first site whose id equals the stored one is selected; if none matches, no
            // selection is made here.
            for (i in 0 until size) {
                if (AreaSiteManager.getAreaSiteId(this@ChangeAreasActivity) == areas[i].siteid) {
                    areaAdapter?.setSelectedPosition(i)
                    break
                }
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val area = areaAdapter?.getItem(position)
        // Tapping the site that is already active does nothing; otherwise the site's id and secret
        // go to AreaSiteManager.
        if (area != null && AreaSiteManager.getAreaSiteId(this@ChangeAreasActivity) != area.siteid) {
            AreaSiteManager.saveAreaAndSwitch(this@ChangeAreasActivity, area.siteid, area.secret)
        }
    }

    companion object {
        /**
         * Both helpers only forward to the activity's private methods.
         */
        private fun retry(activity: ChangeAreasActivity) {
            activity.loadAreas()
        }

        private fun onAreasLoaded(activity: ChangeAreasActivity, entity: AreaSiteListEntity?) {
            activity.populateAreas(entity)
        }
    }
}
