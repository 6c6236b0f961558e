/*
 * Builds one pager page per tag. setData creates a fragment for each TagListEntity according to
 * its type. getItem, getCount and getPageTitle then read that fragment list and the stored tag
 * list by the same position. Signup tags open a link page for the tag url. Politics tags open a
 * statement page or a container. All other tags open a news list keyed by the item's content id,
 * the tag id and the site id.
 */
package com.drabetro.cloud.cjy.specialtag

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.fragment.ContainerFragment
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity.TagListEntity
import com.drabetro.cloud.fragments.LinkFragment
import com.drabetro.cloud.fragments.NewsListFragment
import com.cmstopcloud.librarys.utils.XmlUtils

class TagPagerAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {
    private var tagList: List<TagListEntity>? = null
    private var newItem: NewItem? = null
    private val fragments: MutableList<BaseFragment> = ArrayList()
    private var context: Context?=null

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    fun setData(context: Context?,tagList: List<TagListEntity>?, newItem: NewItem?) {
        // With a null list or item, the earlier pages and stored data are left as they were.
        if (tagList == null || newItem == null) return
        this.context = context
        this.tagList = tagList
        this.newItem = newItem
        // The old fragments are dropped so that each position matches the new tagList, which
        // getPageTitle indexes with the same number.
        fragments.clear()
        for (tag in tagList) {
            val arguments = Bundle()
            val fragment = when (tag.type) {
                "signup" -> {
                    arguments.putSerializable("url", tag.url)
                    LinkFragment()
                }
                "politics" -> {
                    // Without a stored "askstatement" value the statement page is shown first
                    if(TextUtils.isEmpty(XmlUtils.getInstance(context).getKeyStringValue("askstatement",""))){
                        AskStatementFragment()
                    }else ContainerFragment()
                }
                else -> {
                    arguments.putString("contentId", newItem.contentid)
                    arguments.putString("tagId", tag.tagid)
                    arguments.putString("shareSiteId", newItem.siteid)
                    NewsListFragment()
                }
            }
            // Every fragment gets a Bundle, though the politics branch leaves it empty.
            fragment.arguments = arguments
            fragments.add(fragment)
        }
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): BaseFragment {
        // Throws for a position at or beyond getCount().
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tagList?.get(position)?.tag
    }
}
