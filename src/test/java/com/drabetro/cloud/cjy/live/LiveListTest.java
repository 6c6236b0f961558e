/*
 * A Robolectric test that starts MainActivity and moves to main page 4, then to page 3 of that
 * page's sub-menu pager. It waits for at least four rows in the list there. Each row must start
 * something different: the landscape room, the portrait room, an item whose URL is the server's
 * gdy page for room 9, and DetailLiveActivity. The tall screen qualifier leaves room to lay out
 * all four rows at once.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user reaches the rooms and a live's chat from the main screen: Politics, then its Live list (list 700 of the server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveListTest {

    @Test
    public void liveRowsOpenTheLandscapeOrThePortraitRoomOrTheLivesChat() throws Exception {
        CmsStubServer.shared();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main pager's id comes from a different R class than the other ids in this test.
        ViewPager pager = main.findViewById(com.cj.yun.yunshangzaoyang.R.id.main_pager);
        // The menu pages come from the server, so the page count is awaited before
        // setCurrentItem(4).
        await(() -> pager.getAdapter().getCount() > 4);
        pager.setCurrentItem(4);
        MenuPagerAdapter menus = (MenuPagerAdapter) pager.getAdapter();
        // A fragment's view exists only after the pager has created that page, so each level is
        // awaited before findViewById.
        await(() -> menus.getFragment(4).getView() != null);
        ViewPager sub = menus.getFragment(4).getView().findViewById(R.id.sub_menu_pager);
        sub.setCurrentItem(3);
        MenuPagerAdapter subMenus = (MenuPagerAdapter) sub.getAdapter();
        await(() -> subMenus.getFragment(3).getView() != null);
        RecyclerView list = ((PullToRefreshRecyclerView) subMenus.getFragment(3).getView().findViewById(R.id.content_list_view)).getRefreshableView();
        // Only rows that are laid out are children, so the test counts children rather than
        // adapter items.
        await(() -> list.getChildCount() >= 4);
        // This drains every activity started during setup, so each getNextStartedActivity below
        // returns the start caused by that click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        list.getChildAt(0).performClick();
        assertEquals(LiveShoppingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(LiveShoppingVerticalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The third row's started intent carries a NewItem extra, and the test checks its URL
        // rather than the target class.
        list.getChildAt(2).performClick();
        // the token live page, at the server's own address
        assertEquals(CmsStubServer.shared().url() + "gdy/page?room=9",
                ((NewItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("newItem")).getUrl());
        list.getChildAt(3).performClick();
        assertEquals(DetailLiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
