package com.drabetro.cloud.activities;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.yunshangzaoyang.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment;
import com.drabetro.cloud.broken.fragments.BrokenFragment;
import com.drabetro.cloud.consult.fragments.ConsultFragment;
import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.DefaultFragment;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.fragments.StreamFragment;
import com.drabetro.cloud.fragments.SubMenuFragment;
import com.drabetro.cloud.views.IconChannelItemView;
import com.drabetro.cloud.views.ThirdViewPager;
import com.drabetro.cloud.rongjun.code.RongJunCodeHomeFragment;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiPagerFragment;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        // Obtained once for the class, so every test's MainActivity finds the same server.
        CmsStubServer.shared();
    }

    @Test
    public void buildsTheServersMenuPagesInOrderAndSwitchesBetweenThem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        await(() -> pager.getAdapter().getCount() > 0);
        MenuPagerAdapter adapter = (MenuPagerAdapter) pager.getAdapter();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getFragment(i).getClass());
        }
        // The class order is the menu's order, so an index means the same page in every later
        // test: 2 ask politics, 3 short video, 5 WeChat and Weibo, 7 tip-offs, 9 stream.
        assertEquals(Arrays.asList(DefaultFragment.class, LinkFragment.class, AskPoliticsFragment.class, ShortVideoFragment.class,
                SubMenuFragment.class, TwoWeiPagerFragment.class, RongJunCodeHomeFragment.class, BrokenFragment.class,
                ConsultFragment.class, StreamFragment.class), pages);
        assertEquals("County", adapter.getPageTitle(1));
        assertEquals(CmsStubServer.shared().url() + "download/county.html", adapter.getFragment(1).getArguments().getString("url"));

        pager.setCurrentItem(2);
        // setCurrentItem alone does not prove the page is showing, so the test waits for the
        // fragment to be resumed.
        await(() -> adapter.getFragment(2).isResumed());
        assertEquals(2, pager.getCurrentItem());

        // Tip-offs with its categories, then every page and back: the pager drops and makes again
        // the views of far pages, and each page keeps one view
        pager.setCurrentItem(7);
        // The view is taken while page 7 is current, and the test waits until its categories add
        // the indicator.
        View tipOffs = adapter.getFragment(7).requireView();
        await(() -> tipOffs.findViewById(R.id.indicator) != null);
        // The tour starts at 4 and 6 near page 7, reaches both ends at 0 and 9, and comes back by
        // 8 to 7, moving page 7 far from the current page and back again.
        for (int page : new int[] {4, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7}) {
            pager.setCurrentItem(page);
            await(() -> adapter.getFragment(page).isResumed());
        }
        // The view is read again, since the one taken before may have been replaced. Exactly one
        // indicator means rebuilding did not add a second.
        assertEquals(1, views(adapter.getFragment(7).requireView(), R.id.indicator));
    }

    private static int views(View view, int id) {
        // Counts the view itself, then every descendant; the loop condition ends at once for a
        // view that is not a ViewGroup.
        int found = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += views(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** Fingers 0 and 1 down at x 10 and 50, each at the action's pointer index. */
    private static MotionEvent touch(int action, int... ids) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            // x grows by 40 per pointer id, so id 0 sits at 10 and id 1 at 50, whatever its place
            // in the event.
            coords[i].x = 10 + 40 * ids[i];
        }
        // Down and event times are 0 and precision is 1 on both axes. Meta state, buttons, device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, ids.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A pager inside a page goes on with the finger left down when the one it followed lifts. */
    @Test
    public void anInnerPagerFollowsTheFingerLeftDown() {
        ThirdViewPager pager = new ThirdViewPager(RuntimeEnvironment.getApplication());
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // The pointer index is packed into the action: 1 shifted by ACTION_POINTER_INDEX_SHIFT
        // marks the second pointer, finger 1, as the one going down.
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 1));
        // With no index bits the pointer index is 0, so finger 0, the first one down, lifts while
        // finger 1 stays.
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 1));
        // The move carries finger 1 alone. The pager must take it without intercepting, even
        // though the finger it first followed is gone.
        assertTrue(!pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 1)));
    }

    @Test
    public void backOnAMenuWebPageThatOpenedALinkTakesThatPageBackToItsStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        await(() -> pager.getAdapter().getCount() == 10);
        LinkFragment county = (LinkFragment) ((MenuPagerAdapter) pager.getAdapter()).getFragment(1);
        pager.setCurrentItem(1);
        await(() -> county.getView() != null);
        WebView page = (WebView) ((ViewGroup) county.getWebView()).getChildAt(0);
        // the seeded menu has an entry that makes no page before this one
        assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/elsewhere"));
        // Loaded directly, so the page is away from its menu URL when back is pressed.
        page.loadUrl("http://127.0.0.1/elsewhere");
        main.onBackPressed();
        // Back reloads the menu's start URL on this page and keeps the main screen open rather
        // than finishing it.
        assertEquals(CmsStubServer.shared().url() + "download/county.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aMenuIconTappedInAModuleShowsItsPageAddingOneTheMenuLacks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        await(() -> pager.getAdapter().getCount() == 10);
        IconChannelItemView icons = new IconChannelItemView(activity);
        // fastjson reads this lenient JSON with bare keys and single quotes. The first entry is a
        // short-video list; the second is a list for content 201.
        icons.setData(JSON.parseArray("[{menuid:12,name:'Videos',type:'list',isshortvideo:1},"
                + "{menuid:11,name:'Local',type:'list',contentId:201}]", MenuChildEntity.class), 7);
        ViewGroup row = (ViewGroup) icons.getChildAt(0);
        row.getChildAt(0).performClick();
        // The short-video icon selects the existing ShortVideoFragment at index 3 and adds no
        // page.
        assertEquals(3, pager.getCurrentItem());
        row.getChildAt(1).performClick();
        // The second icon's menu has no page yet, so one is appended at index 10, making 11 pages,
        // and it is shown with its name as the title.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals(10, pager.getCurrentItem());
        assertEquals("Local", pager.getAdapter().getPageTitle(10));
    }

    @Test
    public void aWebPagesAppVerbsBringTheMainScreenBackOnThatAppsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        await(() -> pager.getAdapter().getCount() == 10);
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class,
                new Intent(main, LinkActivity.class).putExtra("html", "<p>page</p>")).setup().get();
        WebView page = (WebView) ((CmsWebView) link.findViewById(com.calnolor.cj_yun.R.id.link_web_view)).getChildAt(0);
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://pushPoliticsViewController?params={\"title\":\"Ask\"}"));
        assertEquals(2, pager.getCurrentItem());
        Intent back = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is the flag Android uses to clear the activities above an existing
        // MainActivity instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://push2WeiViewController?params={\"title\":\"WeChat\"}"));
        assertEquals(5, pager.getCurrentItem());
        // the TV stream entry's page, with its list's rows
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://pushTvStreamController?params={\"title\":\"TV\",\"sharesiteid\":10121}"));
        // The stream verb selects the existing page 9 and the count stays at 10, unlike the icon
        // tap that appended a page.
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(9, pager.getCurrentItem());
        MenuPagerAdapter pages = (MenuPagerAdapter) pager.getAdapter();
        await(() -> pages.getFragment(9).getView() != null);
        RecyclerView rows = ((PullToRefreshRecyclerView) pages.getFragment(9).getView().findViewById(com.calnolor.cj_yun.R.id.content_list_view))
                .getRefreshableView();
        // At least two rows show that the stream list loaded from the server.
        await(() -> rows.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void mineOpensThePersonalPageWhoseNewsRowOpensItsItem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());

        MineActivity activity = Robolectric.buildActivity(MineActivity.class, mine).setup().get();
        RecyclerView list = activity.findViewById(com.calnolor.cj_yun.R.id.five_my_list);
        // More than two rows are needed so that index 2 exists; it is the row for content 1001.
        await(() -> list.getAdapter().getItemCount() > 2);
        PersonalNewsAdapter adapter = (PersonalNewsAdapter) list.getAdapter();
        assertEquals("1001", adapter.getNewsItem(2).getContentid());
        // findViewHolderForAdapterPosition returns only rows that have been laid out, so the list
        // is measured and laid out at 480 by 2000 px to bind row 2 before the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
        // The detail URL is built from the server URL and the item's content id.
        assertEquals(CmsStubServer.shared().url() + "content/detail?contentid=1001", detail.getStringExtra("url"));
        assertTrue(activity.findViewById(com.calnolor.cj_yun.R.id.five_my_back).getVisibility() == View.VISIBLE);
    }
}
