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
import com.drabetro.cloud.politics.ask.AskFillQuestionFragment
import com.drabetro.cloud.politics.ask.ConsultSelectFragment
import com.drabetro.cloud.politics.ask.ConsultSubmitFragment
import com.drabetro.cloud.views.SlideViewPager
import com.cmstopcloud.librarys.utils.BgTool
import com.calnolor.cj_yun.R

/**
 * A three-step pager: select department, fill question, submit. In follow-up mode the department
 * step is left out and only two pages exist.
 */
class AskPoliticsFragment2 : BaseFragment(), ViewPager.OnPageChangeListener, ConsultCallback {
    private var consultFragment: ConsultSelectFragment? = null
    private var politicsListFragment: AskFillQuestionFragment? = null
    private var infoFragment: ConsultSubmitFragment? = null
    private var pagerAdapter: ConsultFragmentAdapter? = null
    private var entity: ConsultDepartmentEntity? = null
    private val fragments: MutableList<BaseFragment> = ArrayList()
    private var zhuiwen: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        entity = arguments?.getSerializable("entity") as ConsultDepartmentEntity?
        zhuiwen = arguments?.getString("zhuiwen")
    }

    override fun initView(view_temp: View?) {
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
        if (isFollowUp) {
            requireView().findViewById<TextView>(R.id.select_department).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.separator_one).visibility = View.GONE
            // These are shared static values, set for each wizard: with the department page
            // dropped, the fragments are [fill, submit]. MODE_ASK = 0 selects fill, MODE_REPLY = 1
            // selects submit, and MODE_NONE = -1 matches no page.
            AskQuestionActivity.MODE_NONE = -1
            AskQuestionActivity.MODE_ASK = 0
            AskQuestionActivity.MODE_REPLY = 1
        } else { AskQuestionActivity.MODE_NONE = 0; AskQuestionActivity.MODE_ASK = 1; AskQuestionActivity.MODE_REPLY = 2 }
        advanceToNextPage(false)
    }

    override fun afterViewInit() {
        // One bundle, holding the same entity, is shared by every page.
        val bundle = Bundle()
        bundle.putSerializable("entity", entity)

        // consult
        if (!isFollowUp) {
            consultFragment = ConsultSelectFragment()
            consultFragment!!.arguments = bundle
            consultFragment!!.setNextStepListener(this)
            fragments.add(consultFragment!!)
        }

        // politics list
        politicsListFragment = AskFillQuestionFragment()
        politicsListFragment!!.arguments = bundle
        politicsListFragment!!.setCallback(this)
        fragments.add(politicsListFragment!!)

        // message info
        infoFragment = ConsultSubmitFragment()
        infoFragment!!.arguments = bundle
        infoFragment!!.setListener(this)
        fragments.add(infoFragment!!)

        if (isFollowUp) {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .currentItem = AskQuestionActivity.MODE_ASK
            highlightTab(AskQuestionActivity.MODE_ASK)
        } else {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .currentItem = AskQuestionActivity.MODE_NONE
            highlightTab(AskQuestionActivity.MODE_NONE)
        }
        pagerAdapter?.setFragments(fragments)
    }

    // highlight tab
    private fun highlightTab(position: Int) {
        // Tabs follow the pager index through the MODE_ values. In follow-up mode, MODE_NONE = -1
        // never matches, so the hidden department tab is never selected.
        if (position == AskQuestionActivity.MODE_NONE) {
            setSelectedStyle(requireView().findViewById(R.id.select_department))
            setNormalStyle(requireView().findViewById(R.id.fill_question))
            setNormalStyle(requireView().findViewById(R.id.submit_question))
        } else if (position == AskQuestionActivity.MODE_ASK) {
            setNormalStyle(requireView().findViewById(R.id.select_department))
            setSelectedStyle(requireView().findViewById(R.id.fill_question))
            setNormalStyle(requireView().findViewById(R.id.submit_question))
        } else if (position == AskQuestionActivity.MODE_REPLY) {
            setNormalStyle(requireView().findViewById(R.id.select_department))
            setNormalStyle(requireView().findViewById(R.id.fill_question))
            setSelectedStyle(requireView().findViewById(R.id.submit_question))
        }
    }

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
        // follow-up mode consultFragment is null, so codes 3 and 4 reach no page.
        if (requestCode == 100) {
            politicsListFragment?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        } else if (requestCode == 3 || requestCode == 4) {
            consultFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ask_question_fragment
    }

    /**
     * True only when the "zhuiwen" argument equals the literal "zhuiwen".
     */
    private val isFollowUp: Boolean
        get() = "zhuiwen" == zhuiwen

    /**
     * Moves forward one page only when notifyListener is true and the current page is MODE_NONE or
     * MODE_ASK. From the submit step it stays put. In follow-up mode, page 0 (MODE_ASK) goes to 1,
     * and page 1 stays.
     */
    fun advanceToNextPage(notifyListener: Boolean) {
        if (notifyListener) {
            if (requireView().findViewById<SlideViewPager>(R.id.viewPager)
                    .currentItem == AskQuestionActivity.MODE_NONE
            ) {
                requireView().findViewById<SlideViewPager>(R.id.viewPager)
                    .setCurrentItem(
                        requireView().findViewById<SlideViewPager>(
                            R.id.viewPager
                        ).currentItem + 1
                    )
            } else if (requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem ==
                AskQuestionActivity.MODE_ASK
            ) {
                requireView().findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(
                    requireView().findViewById<SlideViewPager>(
                        R.id.viewPager
                    ).currentItem + 1
                )
            }
        }
    }

    /**
     * Steps back one page and returns true. On page 0 it changes nothing and returns false.
     */
    fun goToPreviousPage(): Boolean {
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

    override fun onAdvanceRequested(canAdvance: Boolean) {
        // A child passing false keeps the current page.
        advanceToNextPage(canAdvance)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {}
    override fun onPageSelected(position: Int) {
        if (currentActivity is BaseFragmentActivity) {
            (currentActivity as BaseFragmentActivity).closeKeyboard()
        }
        highlightTab(position)
        // Starts from the fill page's uploadEntity, or a new one when that is null.
        val entity = politicsListFragment?.uploadEntity ?: ConsultUploadFileEntity()
        if (this.entity != null) {
            // pid and groupId come from the argument entity first. When the department step
            // exists, its deptId then replaces groupId.
            entity.pid = this.entity!!.pid
            entity.groupId = this.entity!!.id.toString()
        }
        if (consultFragment != null) {
            entity.groupId = consultFragment!!.deptId
        }
        // On the fill page the merged entity is stored back into that page. Any other page hands
        // it to the submit page.
        if (position == AskQuestionActivity.MODE_ASK) {
            politicsListFragment?.uploadEntity = entity
        } else {
            infoFragment?.setSubmitData(entity)
        }
    }
}
