/*
 * Static helpers in the companion object for recognizing the TwoWei menu and acting on it.
 * getTabType finds the selected tab index in one of two places: directly in a TwoWeiPagerFragment,
 * or in one that is the current page of a NewsContainers. It returns -1 otherwise. launchWeiBoName
 * relies on that value and opens WeiBoNameActivity only when it is zero or more. isTwoWeiMenu and
 * isTwoWeiEntry compare a fragment, menu or child menu against TWO_WEI_APPID. setupRightButton
 * styles a text view, makes it visible and attaches the caller's click listener.
 */
package com.drabetro.cloud.wechatandweibo

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.fragments.NewsContainers
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiPagerFragment
import com.cmstopcloud.librarys.utils.BgTool
import com.calnolor.cj_yun.R

class TwoWeiHelper {

    companion object {

        fun launchWeiBoName(fragment: BaseFragment): Boolean {
            val type = getTabType(fragment)

            // A negative type means no TwoWei pager was found, so no activity starts and the
            // caller gets false.
            if (type < 0) {
                return false
            }

            val intent = Intent()
            intent.setClass(fragment.context, WeiBoNameActivity::class.java)
            // The tab index reaches the activity under the extra key "type".
            intent.putExtra("type", type)
            fragment.startActivity(intent)

            return true
        }

        fun setupRightButton(context: Context, textView: TextView, onClickListener: View.OnClickListener) {
            BgTool.setTextColorAndIcon(context, textView, R.string.text_icon_twowei_right)
            textView.setTextColor(ActivityUtils.getThemeColor(context))
            textView.visibility = View.VISIBLE
            textView.setOnClickListener(onClickListener)
        }

        fun getTabType(fragment: BaseFragment): Int {
            if (fragment is TwoWeiPagerFragment) {
                return fragment.currentPos()
            }

            if (fragment is NewsContainers) {
                val pagerFragment = fragment.getCurrentFragment()
                if (pagerFragment is TwoWeiPagerFragment) {
                    return pagerFragment.currentPos()
                }
            }

            return -1
        }

        fun isTwoWeiMenu(menuEntity: MenuEntity): Boolean {
            return isTwoWeiEntry(null, menuEntity, null)
        }

        // 两微菜单的 appid
        const val TWO_WEI_APPID = 10018

        /**
         * One match is enough, and a null argument just fails its own check; e.g.
         * isTwoWeiEntry(null, a menu with appid 10018, null) returns true.
         */
        fun isTwoWeiEntry(fragment: BaseFragment?, entity: MenuEntity?, childEntity: MenuChildEntity?): Boolean {
            return fragment is TwoWeiPagerFragment || entity?.appid == TWO_WEI_APPID
                    || childEntity?.appid == TWO_WEI_APPID
        }
    }

}
