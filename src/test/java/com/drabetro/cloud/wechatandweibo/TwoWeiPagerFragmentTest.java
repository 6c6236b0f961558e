/*
 * Tests the page built for menu app 10018. Menu 10018 gives two pages with tabs, and 10019 gives
 * one TwoWeiFragment without tabs. On the main screen a button opens the Weibo account list and
 * hides when page 0 is chosen. In the lists, a video row opens the player and a row header opens
 * account "wb1". A pull refresh reloads the rows, and the right tab switches to articles, whose
 * first article opens a WeChatActivity loading an address on the server.
 */
package com.drabetro.cloud.wechatandweibo;

import static com.drabetro.cloud.rongjun.code.RongJunTests.await;
import static com.drabetro.cloud.rongjun.code.RongJunTests.menuPage;
import static com.drabetro.cloud.rongjun.code.RongJunTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.rongjun.code.RongJunTests;
import com.drabetro.cloud.wechatandweibo.activity.WeChatActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiFragment;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiPagerFragment;
import com.drabetro.stub.server.CmsStubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The WeChat/Weibo page of menu app 10018: pages by the menu's config, lists, rows and what they open;
 * the main screen's button to its accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoWeiPagerFragmentTest {

    @BeforeClass
    public static void server() {
        RongJunTests.server();
    }

    /** The page as the menu pager builds it for an app entry 10018 of this menu, once its config is in. */
    private static TwoWeiPagerFragment shown(int menuId) {
        // The menu pager builds the page and hosts it; the pager gets an adapter only once the
        // menu's config has arrived.
        TwoWeiPagerFragment fragment = menuPage(10018, menuId);
        ViewPager pager = fragment.requireView().findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        return fragment;
    }

    /** The row at position of the list in the view, once the list has count rows. */
    private static View row(View page, int count, int position) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for the rows from the server before laying the list out.
        await(() -> list.getAdapter().getItemCount() == count);
        // The list is measured and laid out by hand at 720 by 4000 pixels so that view holders
        // exist; findViewHolderForAdapterPosition returns null for any row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void configShowsBothPagesWithTabsOrOneWithout() {
        TwoWeiPagerFragment both = shown(10018);
        // Menu 10018 gives two pages, and the tab bar is shown.
        assertEquals(2, ((ViewPager) both.requireView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, both.requireView().findViewById(R.id.tabView).getVisibility());

        TwoWeiPagerFragment weiboOnly = shown(10019);
        ViewPager pager = weiboOnly.requireView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // Menu 10019 gives a single page, a TwoWeiFragment, with the tab bar hidden.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof TwoWeiFragment);
        assertEquals(View.GONE, weiboOnly.requireView().findViewById(R.id.tabView).getVisibility());
    }

    @Test
    public void theMainScreensButtonOnThisPageOpensTheAccountsOfItsTab() throws Exception {
        // Takes the page as the main screen hosts it, where the main screen's own button applies
        // to it.
        TwoWeiPagerFragment page = WebTestSupport.mainPage(TwoWeiPagerFragment.class);
        View button = page.requireActivity().findViewById(com.cj.yun.yunshangzaoyang.R.id.main_two_wei);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent accounts = started(page);
        assertEquals(WeiBoNameActivity.class.getName(), accounts.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(WeiBoNameActivity.class, accounts).setup().get();
        // The account list loads from the server; it must show at least one row.
        await(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        ((ViewPager) page.requireActivity().findViewById(com.cj.yun.yunshangzaoyang.R.id.main_pager)).setCurrentItem(0);
        // Once page 0 of the main screen is chosen, the button is hidden.
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void listsShowPostsAndArticlesAndOpenTheirPages() throws Exception {
        TwoWeiPagerFragment fragment = shown(10018);
        ViewPager pager = fragment.requireView().findViewById(R.id.viewPager);
        // The pager's first child is the Weibo list page.
        View weibo = pager.getChildAt(0);
        // Row 1 of the two Weibo rows holds the video.
        View video = row(weibo, 2, 1);
        video.findViewById(R.id.videoLayout).performClick();
        Intent[] play = new Intent[1];
        // The player may be started only after the click's work has run, so the started intent is
        // polled and kept in the array.
        await(() -> (play[0] = started(fragment)) != null);
        assertEquals(LiveVideoPalyActivity.class.getName(), play[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1/none.mp4", play[0].getStringExtra("url"));

        // The header of row 0 opens that account's page with id "wb1".
        row(weibo, 2, 0).findViewById(R.id.topView).performClick();
        Intent account = started(fragment);
        assertEquals(WeiboPublicIDActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("wb1", account.getStringExtra("id"));
        Activity accountPage = Robolectric.buildActivity(WeiboPublicIDActivity.class, account).setup().get();
        // The account page must itself list two rows.
        row(accountPage.findViewById(R.id.twoWeiContainer), 2, 0);

        ((SmartRefreshLayout) weibo.findViewById(R.id.smartRefreshView)).autoRefresh();
        // After the refresh the list must again hold two rows, which row waits for.
        row(weibo, 2, 0);

        // The right tab moves the pager to page 1.
        fragment.requireView().findViewById(R.id.rightView).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The WeChat list has one row; its first article is the first child of that row's list
        // layout.
        View article = ((ViewGroup) row(pager.getChildAt(1), 1, 0).findViewById(R.id.listLayout)).getChildAt(0);
        article.performClick();
        Intent open = started(fragment);
        assertEquals(WeChatActivity.class.getName(), open.getComponent().getClassName());
        Activity articlePage = Robolectric.buildActivity(WeChatActivity.class, open).setup().get();
        // The article page loads the server's article address with content id x11.
        assertEquals(CmsStubServer.shared().url() + "twowei/wechatarticle?contentid=x11",
                shadowOf((WebView) articlePage.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
