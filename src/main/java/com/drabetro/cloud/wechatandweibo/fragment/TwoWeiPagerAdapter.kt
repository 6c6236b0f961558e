/*
 * Serves a fixed list of fragments to a pager: position i returns fragments[i], and the count is
 * the list size, so valid positions run from 0 to size minus 1.
 */
package com.drabetro.cloud.wechatandweibo.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.base.BaseFragment

class TwoWeiPagerAdapter(fm: FragmentManager?, private val fragments: List<BaseFragment>) :
    BaseFragmentPagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }


}
