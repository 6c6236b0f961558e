/*
 * Renders one subscribable account row from a NewItem: avatar, title, an optional description, a
 * subscribe toggle and an optional bottom line. Tapping the row opens
 * PublicPlatformDetailActivity. Tapping the toggle sends a subscribe or unsubscribe request chosen
 * from the item's current state. On success the callback updates the item in memory and redraws
 * the toggle if that item is still bound. It then rewrites the item's entry in its saved list file
 * on a background thread. bindItem, the click handlers and the callbacks share isRequesting and
 * boundItem, and every child view is reached through findCachedView.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.PersonalEntity
import com.drabetro.cloud.entities.PersonalNewItem
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity
import com.drabetro.cloud.officialaccount.entity.PlatformCommon
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AppUtil
import com.cmstopcloud.librarys.utils.ToastUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class ListCjhNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use by findCachedView; maps a view id to the result of findViewById for
     * that id.
     */
    private lateinit var viewCache: HashMap<Int, View?>
    /**
     * Allows one subscribe or unsubscribe request at a time per view. Clicks made while a request
     * is pending are dropped. Both callbacks and a new bind clear the flag, so a failure does not
     * lock the button.
     */
    private var isRequesting = false
    /** The item bound last; an answer for another item leaves the button alone. */
    private var boundItem: NewItem? = null

    /**
     * The layout is inflated into this view itself, so every child id is looked up directly on it.
     */
    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.cjy_list_cjh_news_view, this)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Each call sets every child view and replaces both click listeners, so a reused view keeps
     * nothing from its previous item.
     */
    fun bindItem(item: NewItem) {
        boundItem = item
        isRequesting = false
        ImageLoader.getInstance().displayImage(
            item.thumb, findCachedView(R.id.platform_account_img) as RoundImageView,
            ImageOptionsUtils.getHeadOptions()
        )
        (findCachedView(R.id.platform_account_name) as TextView).text = item.title
        // A null or empty description hides the text view, so it takes no space in the row.
        val desc = item.desc
        (findCachedView(R.id.platform_desc) as TextView).text = desc
        (findCachedView(R.id.platform_desc) as TextView).visibility =
            if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
        // The toggle shows the state held at bind time; the callbacks redraw it later.
        val subscribed = item.is_subscribed
        updateAttentionButton(subscribed, findCachedView(R.id.platform_attention_state) as TextView?)

        (findCachedView(R.id.platform_attention_state) as TextView).setOnClickListener {
            // Reads is_subscribed at click time, not at bind time, so after a successful subscribe
            // the next tap unsubscribes. Zero routes to subscribe; any other value, not only 1,
            // routes to unsubscribe.
            if (item.is_subscribed == 0) {
                subscribe(context, item)
            } else {
                unsubscribe(context, item)
            }
        }
        (findCachedView(R.id.account_layout) as RelativeLayout).setOnClickListener {
            // Passes the item's contentid under the "accountid" extra; nothing else is sent.
            val intent = Intent(context, PublicPlatformDetailActivity::class.java)
            intent.putExtra("accountid", item.contentid)
            context.startActivity(intent)
        }
        // The layout must contain bottomLineView, because the !! throws if it is missing.
        findCachedView(R.id.bottomLineView)!!.visibility =
            if (item.isBottomVisible) View.VISIBLE else View.GONE
    }

    /**
     * Any onSuccess counts as subscribed; the response body is not checked, unlike in unsubscribe.
     */
    private fun subscribe(context: Context, item: NewItem) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        CTMediaCloudRequest.getInstance().subscribeOA(
            AccountUtils.getMemberId(context),
            item.contentid,
            PlatformCommon::class.java,
            object : CmsSubscriber<PlatformCommon>(context) {
                override fun onSuccess(platformCommon: PlatformCommon) {
                    isRequesting = false
                    ToastUtils.show(context, context.getString(R.string.attention_success))
                    // The item is updated even if the view has since been rebound. The button is
                    // redrawn only if the same instance (===) is still bound, so a recycled row
                    // keeps the label of its new item.
                    item.is_subscribed = 1
                    if (item === boundItem) updateAttentionButton(1, findCachedView(R.id.platform_attention_state) as TextView?)
                    syncLocalData(item)
                }

                // The item and the toggle stay unchanged, so the next tap retries the same action.
                override fun onFailure(errStr: String?) {
                    isRequesting = false
                    ToastUtils.show(context, context.getString(R.string.attention_fail))
                }

            })
    }

    private fun unsubscribe(context: Context, item: NewItem) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        CTMediaCloudRequest.getInstance().unsubscribeOA(
            AccountUtils.getMemberId(context),
            item.contentid,
            PlatformCommon::class.java,
            object : CmsSubscriber<PlatformCommon>(context) {
                override fun onSuccess(platformCommon: PlatformCommon) {
                    isRequesting = false
                    // Only data == 1 counts as cancelled. Any other value, for example 0, shows
                    // the failure toast and leaves the item marked subscribed.
                    when (platformCommon.data) {
                        1 -> {
                            ToastUtils.show(context, context.getString(R.string.attention_cancel_success))
                            item.is_subscribed = 0
                            if (item === boundItem) updateAttentionButton(0, findCachedView(R.id.platform_attention_state) as TextView?)
                            syncLocalData(item)
                        }
                        else -> ToastUtils.show(context, context.getString(R.string.attention_cancel_fail))
                    }
                }

                override fun onFailure(errStr: String?) {
                    isRequesting = false
                    ToastUtils.show(context, context.getString(R.string.attention_cancel_fail))
                }

            })
    }

    // Writes the new subscription state into the locally saved list data
    private fun syncLocalData(item: NewItem) {
        // A null or empty savedFileName means there is no saved file to update, so nothing is
        // done.
        if (TextUtils.isEmpty(item.savedFileName)) {
            return
        }
        // Runs on a new thread for each call. The whole saved object is loaded, one entry is
        // changed, and the object is written back under the same name.
        Thread {
            val localData = AppUtil.loadDataFromLocate(context, item.savedFileName)
            if (localData == null) {
                return@Thread
            }
            // Only MenuListEntity and PersonalEntity are searched; any other loaded type is saved
            // back unchanged.
            if (localData is MenuListEntity) {
                updateSubscription(item, localData.list.lists)
            } else if (localData is PersonalEntity) {
                updatePersonalSubscription(item, localData.menu.personalNewItems)
            }
            AppUtil.saveDataToLocate(context, item.savedFileName, localData)
        }.start()
    }

    /**
     * Copies is_subscribed into the first entry whose newItem equals item (==, so equals). Later
     * matches are left as they are.
     */
    private fun updatePersonalSubscription(item: NewItem, lists: List<PersonalNewItem>?) {
        if (lists == null) {
            return
        }
        for (personalNewItem in lists) {
            if (item == personalNewItem.newItem) {
                personalNewItem.newItem.setIs_subscribed(item.is_subscribed)
                break
            }
        }
    }

    /**
     * Same search as updatePersonalSubscription, but over plain NewItem entries.
     */
    private fun updateSubscription(item: NewItem, lists: List<NewItem>?) {
        if (lists == null) {
            return
        }
        for (newItem in lists) {
            if (item == newItem) {
                newItem.setIs_subscribed(item.is_subscribed)
                break
            }
        }
    }

    /**
     * Only subscribed == 1 shows the subscribed label and grey text. Any other value shows add-subscribe in
     * red. The background is rebuilt on every call: 12dp corners, 1dp grey border, white fill.
     */
    private fun updateAttentionButton(subscribed: Int, subscribeButton: TextView?) {
        if (subscribeButton == null) {
            return
        }
        // The stroke is a whole pixel size, while the corner radius is kept as a float dimension.
        val strokeWidth = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
        subscribeButton.background =
            ShapeUtils.createRectangleGradientDrawableWithBorder(
                resources.getDimension(com.zt.player.R.dimen.DIMEN_12DP),
                ContextCompat.getColor(context, R.color.color_D4D4D4),
                Color.WHITE,
                strokeWidth
            )
        if (subscribed == 1) {
            subscribeButton.setText(R.string.dui_subscribed)
            subscribeButton.setTextColor(ContextCompat.getColor(context, R.color.color_D4D4D4))
        } else {
            subscribeButton.setText(R.string.add_subscribe)
            subscribeButton.setTextColor(ContextCompat.getColor(context, R.color.color_E21717))
        }
    }

    // Caches looked-up child views by id
    fun findCachedView(resId: Int): View? {
        // Creates the map on the first lookup, so the method works whenever it is first called.
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var view = viewCache[resId]
        // A null result is stored as well, but a stored null still counts as a miss, so an absent
        // id is searched again on every call.
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        return view
    }
}
