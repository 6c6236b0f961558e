/*
 * Serves a fixed list of fragments to the pager, one page per entry, so a page index is also the
 * index into the list.
 */
package com.drabetro.cloud.cjy.activityapply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.base.BaseFragment

class ActivityApplyPagerAdapter(fragmentManager: FragmentManager?, private val fragments: List<BaseFragment>) :
    BaseFragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
