/*
 * Robolectric tests of the special-topic screens: each is reached by building a NewItem and
 * routing it through ActivityUtils.startNewsDetailActivity, as a tap in a list would. The
 * NewItem's special_type picks one of three page kinds, and the tests check each kind's tabs, tag
 * lists, paging and refresh against the stub server. Other tests call FragmentFactory directly to
 * check which fragment a type and template produce. They also lay out a SpecialTagAdapter by hand
 * to check its header, child and footer positions. AppData is cleared after every test because one
 * test stores a template config in that shared singleton.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.cloud.fragments.ContentListTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.NewsSpecialActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment;
import com.drabetro.cloud.cjy.fragment.ContainerFragment;
import com.drabetro.cloud.cjy.fragment.CjySpecialTabFragment;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.cloud.cjy.fragment.CjySpecialTagFragment;
import com.drabetro.cloud.cjy.specialtag.SpecialTagAdapter;
import com.drabetro.cloud.cjy.view.HorizontalTabView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SpecialItemListEntity.TagListEntity;
import com.drabetro.cloud.fragmentfactory.FragmentFactory;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.stub.server.CmsStubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** Special topics opened from an item of special type, in their three page kinds. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    @BeforeClass
    public static void server() {
        // Starts the shared stub server once for the whole class.
        CmsStubServer.shared();
    }

    @After
    public void template() {
        // Removes the "template" config that templateAndSpecialTypeChooseThePage stores, so later
        // tests get the default fragment choice.
        AppData.getInstance().cleanAllData();
    }

    /** Opens topic 1300 as a user taps it in a list: the page for its special_type. */
    private static CjyNewsSpecialFragment open(int specialType) throws InterruptedException {
        return open("1300", specialType);
    }

    /**
     * Builds and resumes NewsSpecialActivity from the routed Intent. It then waits until the
     * topic's title text is filled, which happens only after the topic data has loaded.
     */
    private static CjyNewsSpecialFragment open(String contentId, int specialType) throws InterruptedException {
        CjyNewsSpecialFragment page = page(Robolectric.buildActivity(NewsSpecialActivity.class, intent(contentId, specialType)).setup());
        await(() -> page.getView() != null && ((TextView) page.getView().findViewById(R.id.special_title)).getText().length() > 0);
        return page;
    }

    /**
     * Routes the item through the app's own launcher, from a throwaway FragmentActivity, so the
     * Intent's target and extras come from the same code a list tap uses. The assertion makes sure
     * the special type led to NewsSpecialActivity.
     */
    private static Intent intent(String contentId, int specialType) {
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setSiteid("10121");
        item.setAppid(10);
        item.setSpecial_type(specialType);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(list, item);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsSpecialActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static CjyNewsSpecialFragment page(ActivityController<NewsSpecialActivity> screen) {
        // The page fragment sits in the activity's container view.
        return (CjyNewsSpecialFragment) screen.get().getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
    }

    /**
     * Returns -1 while the current tab's adapter is not yet created, so waits on a row count keep
     * polling instead of failing.
     */
    private static int rows(CjyNewsSpecialFragment page) {
        ContentListFragment list = (ContentListFragment) page.getCurrentFragment();
        return list.adapter == null ? -1 : list.adapter.getDataCount();
    }

    @Test
    public void templateAndSpecialTypeChooseThePage() {
        // Without a template config, types 4, 3 and 0 give the tag page, the tab page and the
        // topic page in turn. With template 4 configured, type 4 gives NewsSpecialFragment
        // instead.
        assertEquals(CjySpecialTagFragment.class, FragmentFactory.createFragment(RuntimeEnvironment.getApplication(), 4).getClass());
        assertEquals(CjySpecialTabFragment.class, FragmentFactory.createFragment(RuntimeEnvironment.getApplication(), 3).getClass());
        assertEquals(CjyNewsSpecialFragment.class, FragmentFactory.createFragment(RuntimeEnvironment.getApplication(), 0).getClass());
        AppData.getInstance().setConfig(new JSONObject().fluentPut("template", 4));
        assertEquals(NewsSpecialFragment.class, FragmentFactory.createFragment(RuntimeEnvironment.getApplication(), 4).getClass());
    }

    @Test
    public void topicPageShowsTagListsThatRefreshAndLoadMore() throws InterruptedException {
        // Topic 1300 has three tags, the third shown as a web page. The first tag's list loads 10
        // rows; loading more brings it to 14, and a refresh brings it back to 10.
        CjyNewsSpecialFragment page = open(0);
        assertEquals("Green county", ((TextView) page.getView().findViewById(R.id.special_title)).getText().toString());
        assertEquals(3, page.pagerAdapter.getCount());
        assertTrue(page.pagerAdapter.getFragment(2) instanceof LinkFragment);
        await(() -> rows(page) == 10);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // The load is complete only once the refresh layout has also returned to its idle state.
        await(() -> rows(page) == 14 && refresh.getState() == RefreshState.None);
        page.onRefresh(null);
        await(() -> rows(page) == 10);
        // the next tag is picked while a refresh of this one is on the way
        page.onRefresh(null);
        page.onCategoryClick(1);
        // After a refresh and a tag switch at the same time, the page must end on tag t2's single
        // row, with the layout idle again.
        await(() -> rows(page) == 1 && refresh.getState() == RefreshState.None);
        assertEquals("t2", page.currentTagId);
    }

    @Test
    public void askTabAsksALoggedOutUserToLogIn() throws InterruptedException {
        XmlUtils prefs = XmlUtils.getInstance(RuntimeEnvironment.getApplication());
        // With "askstatement" saved as empty, the second tab of topic 1320 is the ask-statement
        // page. Selecting that tab while signed out starts LoginActivity.
        prefs.saveKey("askstatement", "");
        CjyNewsSpecialFragment page = open("1320", 0);
        assertTrue(page.pagerAdapter.getFragment(1) instanceof AskStatementFragment);
        page.onCategoryClick(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
        prefs.saveKey("askstatement", "read");
        // Rebuilding the pager's data after "askstatement" is saved as "read" swaps the second tab
        // to ContainerFragment.
        page.pagerAdapter.setData(page.getActivity(), page.tagList, page.newItem);
        assertTrue(page.pagerAdapter.getFragment(1) instanceof ContainerFragment);
    }

    /** The ask tab's container, recreated with its screen, holds just its restored wizard. */
    @Test
    public void askContainerRecreatedHoldsOneWizard() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the container at once, so its child fragments are created before the
        // screen is recreated.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContainerFragment(), "ask").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() goes through state saving and restoring, which restores the child fragments
        // too. The assertion below checks that only one child is left afterwards.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ContainerFragment ask = (ContainerFragment) host.get().getSupportFragmentManager().findFragmentByTag("ask");
        assertEquals(1, ask.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void tabPageFollowsTheIndicator() throws InterruptedException {
        // Type 3 shows tabs in a TabPageIndicator. The titles are read from the indicator's first
        // child, the layout that holds one TextView per tab.
        CjyNewsSpecialFragment page = open(3);
        TabPageIndicator indicator = page.getView().findViewById(R.id.indicatorView);
        LinearLayout tabs = (LinearLayout) indicator.getChildAt(0);
        assertEquals(Arrays.asList("News", "Questions", "Sign up"), Arrays.asList(
                ((TextView) tabs.getChildAt(0)).getText().toString(), ((TextView) tabs.getChildAt(1)).getText().toString(),
                ((TextView) tabs.getChildAt(2)).getText().toString()));
        await(() -> rows(page) == 10);
        tabs.getChildAt(1).performClick();
        // Clicking the second tab must make the pager show a NewsListFragment, whose list loads a
        // single row.
        await(() -> page.getCurrentFragment() instanceof NewsListFragment && rows(page) == 1);
    }

    @Test
    public void tagPageFoldsMoreUntilTheLastPage() throws InterruptedException {
        // Type 4 lists every tag's rows in one grouped RecyclerView, with a horizontal tab bar of
        // three tags above it.
        CjyNewsSpecialFragment page = open(4);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        SpecialTagAdapter adapter = (SpecialTagAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        HorizontalTabView tabs = page.getView().findViewById(R.id.tabView);
        assertEquals(3, ((LinearLayout) tabs.findViewById(R.id.layoutView)).getChildCount());
        // t1: header, 10 rows, "more"; t2: header, 1 row; t3: header
        assertEquals(15, adapter.getItemCount());
        // Each pass clicks the first group's "more" footer. The first pass adds four rows, giving
        // 19 items. The second pass reaches the last page, so the footer goes away, giving 18
        // items (1 + 14 + 2 + 1).
        for (int page2 = 0; page2 < 2; page2++) {
            // A 40000-pixel-tall exact layout binds every row, so the footer's view holder exists
            // for findViewHolderForAdapterPosition.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 40000);
            // The footer is the row just before the second group's header.
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter.getGroupFirstPosition(1) - 1);
            footer.itemView.findViewById(R.id.foldMoreLayout).performClick();
            int expected = page2 == 0 ? 19 : 18;
            await(() -> adapter.getItemCount() == expected);
        }
        // After both pages, the first tag holds 10 + 4 = 14 items.
        assertEquals(14, adapter.getItem(0).getLists().size());
    }

    @Test
    public void tagPageLeftBeforeItsAnswerComesTakesIt() throws InterruptedException {
        // The screen is only created and started, then stopped and destroyed before the tag data
        // can arrive. The late answer must still turn the loading view off without the test
        // failing.
        ActivityController<NewsSpecialActivity> screen = Robolectric.buildActivity(NewsSpecialActivity.class, intent("1300", 4)).create().start();
        LoadingView loading = page(screen).findView(R.id.loadingView);
        screen.stop().destroy();
        await(() -> !loading.isLoading());
    }

    @Test
    public void groupedListPlacesHeadersChildrenAndFooters() {
        SpecialTagAdapter adapter = new SpecialTagAdapter();
        // Group 0 (2 children, next page) gets a header, two children and a footer. Group 1 (1
        // child, no next page) has no footer. Group 2 (no children, next page) has a header and a
        // footer.
        adapter.addItems(Arrays.asList(tag(2, true), tag(1, false), tag(0, true)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // rows: 0 header g0, 1-2 children, 3 footer g0, 4 header g1, 5 child, 6 header g2, 7 footer g2
        assertEquals(8, adapter.getItemCount());
        // Headers report view type -1 and footers -2.
        assertEquals(Arrays.asList(-1, -2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(3)));
        assertEquals(Arrays.asList(0, 4, 6), Arrays.asList(adapter.getGroupFirstPosition(0), adapter.getGroupFirstPosition(1),
                adapter.getGroupFirstPosition(2)));
        // getItemType gives the group index of a position, counting its header and footer as part
        // of it.
        assertEquals(Arrays.asList(0, 0, 0, 1, 1, 2, 2), Arrays.asList(adapter.getItemType(1), adapter.getItemType(2),
                adapter.getItemType(3), adapter.getItemType(4), adapter.getItemType(5), adapter.getItemType(6), adapter.getItemType(7)));
    }

    /**
     * Builds a tag holding the given number of empty items and the given next-page flag.
     */
    private static TagListEntity tag(int children, boolean nextpage) {
        TagListEntity tag = new TagListEntity();
        tag.setLists(new ArrayList<NewItem>());
        for (int i = 0; i < children; i++) {
            tag.getLists().add(new NewItem());
        }
        tag.setNextpage(nextpage);
        return tag;
    }
}
