/*
 * Shows a special-topic page: a header with slides and tag categories above a view pager that
 * holds one child fragment per tag, all inside a pull-to-refresh layout. initData reads the
 * NewItem and registers for ask-submission events, and afterViewInit starts the first load.
 * loadData asks for one page of the list for currentTagId. The first answer builds the header and
 * the tabs and selects tag 0, and later answers go to the current news list. Tab switches in
 * onCategoryClick move currentTagId and currentFragment, and answers that arrive after a switch
 * are dropped. The loading view's busy flag keeps one request in flight at a time.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.yunshangzaoyang.R;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment2;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.cjy.specialtag.TagPagerAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.fragmentfactory.FragmentFactory;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.SpecialHeaderView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import de.greenrobot.event.EventBus;

public class CjyNewsSpecialFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        FragmentFactory, SpecialHeaderView.SpecialHeaderListener, OnRefreshLoadMoreListener {

    private SlideViewPager viewPager;

    /**
     * Tags from the first answer, in pager order, so a position indexes both this list and the
     * adapter.
     */
    protected List<SpecialItemListEntity.TagListEntity> tagList;

    protected BaseFragment currentFragment;

    protected TagPagerAdapter pagerAdapter;

    protected NewItem newItem;

    /**
     * Tag named by each request; it stays null until the first answer has been rendered, so the
     * first request names no tag.
     */
    protected String currentTagId;

    private LoadingView loadingView;

    private SpecialHeaderView headerView;

    /**
     * Starts at 0, which matches tag 0 being selected when the tabs are first built.
     */
    protected int currentPosition;

    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return com.calnolor.cj_yun.R.layout.cjy_fragment_special;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null)
            newItem = (NewItem) arguments.getSerializable("entity");
        // EventBus finds the handler by this name, hence @Keep on afterAskSubmitSuccess; onDestroy
        // undoes the registration.
        EventBus.getDefault().register(this, "afterAskSubmitSuccess", EBAskEntity.class);
    }

    @Override
    protected void initView(View rootView) {
        viewPager = findView(R.id.viewPager);
        viewPager.setScanScroll(false);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new TagPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadingView = findView(R.id.loadingView);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // The retry is a first load again, so an empty or failed answer shows on the
                // loading view once more.
                loadingView.loadSuccess();
                loadData(true, 1);
            }
        });
        headerView = findView(R.id.specialHeaderView);
        refreshLayout = findView(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onCategoryClick(int position) {
        // The "more" item expands the category list instead of switching tabs.
        if (headerView.isMoreItem(position)) {
            headerView.setCategoryList(true);
        } else {
            // Picking the tab that is already shown does nothing.
            if (currentPosition == position) return;
            currentPosition = position;
            currentTagId = tagList.get(position).getTagid();
            currentFragment = pagerAdapter.getFragment(position);
            viewPager.setCurrentItem(position);
            headerView.onPageTouched(position);
            if (currentFragment instanceof NewsListFragment) {
                // A list whose page counter is still 1 is fetched through the refresh path, since
                // autoRefresh ends in onRefresh; a list that has paged on keeps what it shows.
                if (((NewsListFragment) currentFragment).getPage() == 1) {
                    refreshLayout.autoRefresh();
                }
                refreshLayout.setEnableLoadMore(true);
            } else {
                // Ask tabs still switch when logged out, and the login screen opens over them.
                if (currentFragment instanceof AskPoliticsFragment2 || currentFragment instanceof AskStatementFragment) {
                    if (!AccountUtils.isLogin(currentActivity)) {
                        ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    }
                }
                // Only news lists page, so load-more is turned off for every other tab.
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public BaseSlideNewsView getSlideView() {
        // The header calls this for its slide view; each call builds a new FiveSlideNewsView.
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    public void onPageTouched(int position) {
        SlideNewsEntity slideNewsEntity = headerView.getSlideNewsEntity();
        // position indexes the header's slide list, so a tap on the third slide opens item 2 of
        // that list.
        if (slideNewsEntity != null && slideNewsEntity.getLists() != null && slideNewsEntity.getLists().size() > 0) {
            ActivityUtils.startNewsDetailActivity(currentActivity, slideNewsEntity.getLists().get(position));
        }
    }

    @Override
    public void onTabResumeFragment() {
        // Keeps the header's slides in step with this tab being shown or hidden.
        headerView.onResume();
    }

    @Override
    public void onTabPauseFragment() {
        headerView.onPause();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (currentFragment instanceof NewsListFragment) {
            // The page number comes from the list fragment's own counter, so this fragment keeps
            // no page state of its own.
            loadData(false, ((NewsListFragment) currentFragment).getPage());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (currentFragment instanceof NewsListFragment) ((NewsListFragment) currentFragment).setPage(1);
        // Also runs for a tab that is not a list; if the first load had failed, currentFragment is
        // still null and this answer builds the header and tabs.
        loadData(false, 1);
    }

    @Override
    protected void afterViewInit() {
        loadData(true, 1);
    }

    protected void loadData(final boolean isFirst, int page) {
        // A call made while a request runs is dropped, not queued.
        if (loadingView.isLoading()) {
            return;
        }
        // A first load shows the full loading view, while later loads only set the busy flag under
        // the pull indicator.
        if (isFirst) {
            loadingView.startLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        // The tag is captured so the answer can be checked against the tag current when it
        // arrives.
        final String tagId = currentTagId;
        CTMediaCloudRequest.getInstance().requestSpecialListData3(newItem.getContentid(), newItem.getSiteid(), currentTagId,
                page, SpecialItemListEntity.class, new CmsSubscriber(currentActivity) {
                    @Override
                    public void onSuccess(Object result) {
                        onDataLoaded((SpecialItemListEntity) result);
                    }

                    public void onDataLoaded(SpecialItemListEntity specialItemListEntity) {
                        if (isForOtherTag(tagId)) return;
                        // Runs before the empty answer's return, so the refresh or load-more
                        // indicator is ended on every outcome.
                        finishRefresh();
                        loadingView.setIsLoading(false);
                        // Empty means no answer at all, or no top area together with an empty or
                        // missing list.
                        if (specialItemListEntity == null ||
                                (specialItemListEntity.getToparea() == null &&
                                        (specialItemListEntity.getList() == null || specialItemListEntity.getList().size() == 0))) {
                            // Only a first load shows the empty view; an empty later page leaves
                            // the shown content in place.
                            if (isFirst) loadingView.loadEmpty();
                            return;
                        }
                        loadingView.loadSuccess();
                        renderSpecialList(specialItemListEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (isForOtherTag(tagId)) return;
                        finishRefresh();
                        loadingView.setIsLoading(false);
                        // A failed later load keeps the current content and only ends the
                        // indicators.
                        if (isFirst) loadingView.loadFailed();
                    }

                });
    }

    /**
     * Whether an answer asked for tagId comes after another tag was picked. It is dropped, and the
     * picked list's first page, whose load was dropped while this one ran, is asked for now.
     */
    private boolean isForOtherTag(String tagId) {
        // TextUtils.equals treats two nulls as equal, so the first load, which names no tag,
        // passes.
        if (TextUtils.equals(tagId, currentTagId)) return false;
        // Cleared first, or the loadData call below would return at its busy check.
        loadingView.setIsLoading(false);
        if (currentFragment instanceof NewsListFragment && ((NewsListFragment) currentFragment).getPage() == 1) {
            loadData(false, 1);
        } else {
            finishRefresh();
        }
        return true;
    }

    protected void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    protected void renderSpecialList(SpecialItemListEntity specialItemListEntity) {
        // A null currentFragment marks the first answer, which builds the whole page.
        if (currentFragment == null) {
            // This fragment becomes the header's listener for category clicks and slide taps.
            headerView.bind(specialItemListEntity, newItem, this);
            headerView.setCategoryList(false);
            tagList = specialItemListEntity.getList();
            pagerAdapter.setData(currentActivity, tagList, newItem);
            if (tagList != null && tagList.size() > 0) {
                // Tag 0's list gets this same answer as its first page, so it does not fetch it
                // again.
                currentFragment = pagerAdapter.getFragment(0);
                if (currentFragment instanceof NewsListFragment) {
                    ((NewsListFragment) currentFragment).setFirstPageData(specialItemListEntity);
                }
                // From here on requests name tag 0 instead of no tag.
                currentTagId = tagList.get(0).getTagid();
            }
        } else {
            if (currentFragment instanceof NewsListFragment) {
                NewsListFragment listFragment = (NewsListFragment) currentFragment;
                // Later answers fill the page the list's counter names; other tab types ignore
                // them.
                listFragment.setPageData(specialItemListEntity, listFragment.getPage());
            }
        }
    }

    @Override
    public void onBottomViewPause() {
        headerView.pauseBottomView();
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void afterAskSubmitSuccess(EBAskEntity event) {
        // Sends the user back to tab 0; when tab 0 is already current, onCategoryClick returns
        // early and nothing changes.
        onCategoryClick(0);
    }

}
