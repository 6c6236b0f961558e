/*
 * Runs a paged question wizard with three steps: pick a department, fill in the question, then
 * submit. Each step is a child fragment in a ViewPager. When the zhuiwen argument equals
 * "zhuiwen", the department step and its tab are dropped. In that case initView rewrites the
 * shared PAGE_ indices on AskQuestionActivity to match before afterViewInit builds the page list.
 * Child pages get this fragment as their listener and ask to move forward through
 * onAdvanceRequested, while goToPreviousPage moves back. Each page change restyles the tabs and
 * hands one ConsultUploadFileEntity, seeded from the department entity and the chosen department,
 * to the fill or submit page.
 */
package com.drabetro.cloud.askpoliticsaccount.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.consult.adapter.ConsultFragmentAdapter
import com.drabetro.cloud.consult.listener.ConsultCallback
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity
import com.drabetro.cloud.helper.MediaPicker
import com.drabetro.cloud.politics.ask.AskFillQuestionFragment
import com.drabetro.cloud.politics.ask.ConsultSelectFragment
import com.drabetro.cloud.politics.ask.ConsultSubmitFragment
import com.drabetro.cloud.views.SlideViewPager
import com.cmstopcloud.librarys.utils.BgTool
import com.calnolor.cj_yun.R

/**
 * Serves as the pager's page listener and as the ConsultCallback given to every child page.
 */
class AskPoliticsFragment2 : BaseFragment(), ViewPager.OnPageChangeListener, ConsultCallback {
    private var selectFragment: ConsultSelectFragment? = null
    private var fillFragment: AskFillQuestionFragment? = null
    private var submitFragment: ConsultSubmitFragment? = null
    private var pagerAdapter: ConsultFragmentAdapter? = null
    private var entity: ConsultDepartmentEntity? = null
    /**
     * Pages in pager order are [select, fill, submit], or [fill, submit] in follow-up mode, which
     * is the order the PAGE_ values index.
     */
    private val fragments: MutableList<BaseFragment> = ArrayList()
    private var zhuiwen: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        // Without arguments entity stays null, and onPageSelected then leaves pid and groupId
        // unset.
        entity = arguments?.getSerializable("entity") as ConsultDepartmentEntity?
        zhuiwen = arguments?.getString("zhuiwen")
    }

    override fun initView(view: View?) {
        requireView().findViewById<TextView>(R.id.select_department)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.fill_question)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.submit_question)
            .setOnClickListener(this)
        BgTool.setTextColorAndIcon(
            currentActivity, requireView().findViewById(R.id.separator_one),
            R.string.text_icon_scroll_right
        )
        BgTool.setTextColorAndIcon(
            currentActivity, requireView().findViewById(R.id.separator_two),
            R.string.text_icon_scroll_right
        )
        requireView().findViewById<SlideViewPager>(R.id.viewPager).setScanScroll(
            false
        )
        pagerAdapter = ConsultFragmentAdapter(childFragmentManager)
        requireView().findViewById<SlideViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<SlideViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        // afterViewInit, highlightTab and onPageSelected all compare against the PAGE_ values, so
        // they are fixed here while the views are set up, before the pages are built.
        if (isFollowUp) {
            requireView().findViewById<TextView>(R.id.select_department).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.separator_one).visibility = View.GONE
            // These are shared static values, set for each wizard: with the department page
            // dropped, the fragments are [fill, submit]. PAGE_FILL = 0 selects fill, PAGE_SUBMIT = 1
            // selects submit, and PAGE_DEPARTMENT = -1 matches no page.
            AskQuestionActivity.PAGE_DEPARTMENT = -1
            AskQuestionActivity.PAGE_FILL = 0
            AskQuestionActivity.PAGE_SUBMIT = 1
        } else { AskQuestionActivity.PAGE_DEPARTMENT = 0; AskQuestionActivity.PAGE_FILL = 1; AskQuestionActivity.PAGE_SUBMIT = 2 }
        advanceToNextPage(false)
    }

    override fun afterViewInit() {
        val bundle = Bundle()
        // One Bundle instance becomes the arguments of every page, so all of them see the same
        // department entity.
        bundle.putSerializable("entity", entity)

        // select department
        if (!isFollowUp) {
            // The department page receives this fragment through setNextStepListener, the fill
            // page through setCallback and the submit page through setListener.
            selectFragment = ConsultSelectFragment()
            selectFragment!!.arguments = bundle
            selectFragment!!.setNextStepListener(this)
            fragments.add(selectFragment!!)
        }

        // fill question
        fillFragment = AskFillQuestionFragment()
        fillFragment!!.arguments = bundle
        fillFragment!!.setCallback(this)
        fragments.add(fillFragment!!)

        // submit
        submitFragment = ConsultSubmitFragment()
        submitFragment!!.arguments = bundle
        submitFragment!!.setListener(this)
        fragments.add(submitFragment!!)

        // Both modes start at pager index 0: in follow-up mode that is PAGE_FILL = 0, otherwise
        // PAGE_DEPARTMENT = 0. highlightTab is called directly to style the matching starting tab.
        if (isFollowUp) {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .currentItem = AskQuestionActivity.PAGE_FILL
            highlightTab(AskQuestionActivity.PAGE_FILL)
        } else {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .currentItem = AskQuestionActivity.PAGE_DEPARTMENT
            highlightTab(AskQuestionActivity.PAGE_DEPARTMENT)
        }
        pagerAdapter?.setFragments(fragments)
    }

    // highlight tab
    private fun highlightTab(position: Int) {
        // Tabs follow the pager index through the PAGE_ values. In follow-up mode, PAGE_DEPARTMENT = -1
        // never matches, so the hidden department tab is never selected.
        if (position == AskQuestionActivity.PAGE_DEPARTMENT) {
            setSelectedStyle(requireView().findViewById(R.id.select_department))
            setNormalStyle(requireView().findViewById(R.id.fill_question))
            setNormalStyle(requireView().findViewById(R.id.submit_question))
        } else if (position == AskQuestionActivity.PAGE_FILL) {
            setNormalStyle(requireView().findViewById(R.id.select_department))
            setSelectedStyle(requireView().findViewById(R.id.fill_question))
            setNormalStyle(requireView().findViewById(R.id.submit_question))
        } else if (position == AskQuestionActivity.PAGE_SUBMIT) {
            setNormalStyle(requireView().findViewById(R.id.select_department))
            setNormalStyle(requireView().findViewById(R.id.fill_question))
            setSelectedStyle(requireView().findViewById(R.id.submit_question))
        }
    }

    /**
     * The selected tab gets fixed red bold text, and setNormalStyle restores the grey regular
     * look.
     */
    private fun setSelectedStyle(txt: TextView) {
        txt.setTextColor(Color.parseColor("#EB5A5A"))
        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    private fun setNormalStyle(txt: TextView) {
        txt.setTextColor(ContextCompat.getColor(currentActivity, com.zt.player.R.color.color_999999))
        txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 belongs to the fill page, and 3 or 4 to the department page. In
        // follow-up mode selectFragment is null, so codes 3 and 4 reach no page.
        if (requestCode == MediaPicker.REQUEST_PERMISSION) {
            fillFragment?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        } else if (requestCode == 3 || requestCode == 4) {
            selectFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ask_question_fragment
    }

    /**
     * Any other value, including a missing argument, gives the normal three-step wizard.
     */
    private val isFollowUp: Boolean
        get() = "zhuiwen" == zhuiwen

    /**
     * Moves forward one page only when notifyListener is true and the current page is PAGE_DEPARTMENT or
     * PAGE_FILL. From the submit step it stays put. In follow-up mode, page 0 (PAGE_FILL) goes to 1,
     * and page 1 stays.
     */
    fun advanceToNextPage(notifyListener: Boolean) {
        // In normal mode this takes index 0 to 1 and index 1 to 2, while index 2 matches neither
        // branch.
        if (notifyListener) {
            if (requireView().findViewById<SlideViewPager>(R.id.viewPager)
                    .currentItem == AskQuestionActivity.PAGE_DEPARTMENT
            ) {
                requireView().findViewById<SlideViewPager>(R.id.viewPager)
                    .setCurrentItem(
                        requireView().findViewById<SlideViewPager>(
                            R.id.viewPager
                        ).currentItem + 1
                    )
            } else if (requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem ==
                AskQuestionActivity.PAGE_FILL
            ) {
                requireView().findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(
                    requireView().findViewById<SlideViewPager>(
                        R.id.viewPager
                    ).currentItem + 1
                )
            }
        }
    }

    fun goToPreviousPage(): Boolean {
        // Returns true after stepping back one page. At index 0 it returns false, so the caller
        // knows there was no earlier page.
        if (requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem > 0) {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .setCurrentItem(
                    requireView().findViewById<SlideViewPager>(
                        R.id.viewPager
                    ).currentItem - 1
                )
            return true
        }
        return false
    }

    /**
     * Passing false leaves the pager on its current page.
     */
    override fun onAdvanceRequested(canAdvance: Boolean) {
        advanceToNextPage(canAdvance)
    }

    /**
     * Both scroll callbacks are required by OnPageChangeListener; only onPageSelected acts on a
     * change.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {}
    /**
     * The keyboard is closed only when the host activity is a BaseFragmentActivity.
     */
    override fun onPageSelected(position: Int) {
        if (currentActivity is BaseFragmentActivity) {
            (currentActivity as BaseFragmentActivity).closeKeyboard()
        }
        highlightTab(position)
        // Starts from the fill page's own entity so data it already holds is carried forward. A
        // fresh entity is used when the fill page or its entity is null.
        val uploadEntity = fillFragment?.uploadEntity ?: ConsultUploadFileEntity()
        if (entity != null) {
            // pid and groupId come from the department entity when one was passed in; for example,
            // entity.id 12 gives groupId "12".
            uploadEntity.pid = entity!!.pid
            uploadEntity.groupId = entity!!.id.toString()
        }
        // Outside follow-up mode, the department chosen on the select page overrides groupId. In
        // follow-up mode selectFragment is null, so the entity's id stays.
        if (selectFragment != null) {
            uploadEntity.groupId = selectFragment!!.deptId
        }
        // Landing on the fill page hands it the entity back. Any other position, including the
        // department page, sends the entity to the submit page.
        if (position == AskQuestionActivity.PAGE_FILL) {
            fillFragment?.uploadEntity = uploadEntity
        } else {
            submitFragment?.setSubmitData(uploadEntity)
        }
    }
}
