/*
 * Tests content lists against the shared stub server: the paging list of TwentyFourMoreActivity,
 * the keyword results of NewsWithKeyWordActivity, and the main screen's Home page under a sub
 * menu. The Home rows are created and bound one by one through the adapter and then tapped. The
 * class's own await advances the looper in 50 ms steps for up to 30 s of wall time. started()
 * checks and builds the next activity that a host launched, so each tap is verified by the screen
 * it opens.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsSpecialActivity;
import com.drabetro.cloud.activities.NewsWithKeyWordActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.cjy.home.views.CjhHotsView;
import com.drabetro.cloud.cjy.home.views.CjhMenusView;
import com.drabetro.cloud.cjy.home.views.HomeSlideView;
import com.drabetro.cloud.cjy.home.views.HomeTopView;
import com.drabetro.cloud.cjy.home.views.ListCjhNewsView;
import com.drabetro.cloud.cjy.home.views.ShortViewView;
import com.drabetro.cloud.cjy.view.OneLineThreeView;
import com.drabetro.cloud.cjy.view.OneLineTwoView;
import com.drabetro.cloud.entities.EBMenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.FourIconsView;
import com.drabetro.cloud.views.IconChannelItemView;
import com.drabetro.cloud.views.IconChannelModuleView;
import com.drabetro.cloud.views.OnePhotoView;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Content lists: a module's "more" list, the keyword list and the main screen's "Home" list of home modules. */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    /**
     * The application context, used for sign-in and for reading the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs 50 ms of looper time and sleeps 20 ms, so server answers can arrive; the
        // loop gives up after 30 s of wall time.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static ContentListFragment list(FragmentActivity activity) {
        // The list fragment sits in the container whose id comes from the other R class,
        // com.cj.yun.yunshangzaoyang.R.
        return (ContentListFragment) activity.getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next started intent and fails if it is for another activity type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void moreListPagesUntilTheLastPage() throws InterruptedException {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TwentyFourMoreActivity.start(from, "400", "River news");
        TwentyFourMoreActivity more = started(from, TwentyFourMoreActivity.class);
        assertEquals("River news", ((TextView) more.findViewById(R.id.title_view).findViewById(R.id.title_middle)).getText().toString());
        ContentListFragment list = list(more);
        // The first page of module "400" holds 10 rows.
        await(() -> list.adapter.getDataCount() == 10);
        RecyclerViewWithHeaderFooter rows = list.refreshView.getRefreshableView();
        // Reaching the end loads the second page: 10 + 2 = 12 rows, with page at 3 after two
        // pages.
        rows.scrollToPosition(10);
        await(() -> list.adapter.getDataCount() == 12 && list.page == 3);
        // Scrolling to the end again must load nothing more: after 1 s of looper time, page and
        // count are unchanged.
        rows.scrollBy(0, 100);
        rows.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, list.page);
        assertEquals(12, list.adapter.getDataCount());
    }

    @Test
    public void keywordListShowsTheNewsFound() throws InterruptedException {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsWithKeyWordActivity.start(from, "River");
        ContentListFragment list = list(started(from, NewsWithKeyWordActivity.class));
        assertTrue(list instanceof KeywordNewsFragment);
        // Waiting for at least one row keeps the loop below from passing on an empty list.
        await(() -> list.adapter.getDataCount() > 0);
        for (int i = 0; i < list.adapter.getDataCount(); i++) {
            assertTrue(list.adapter.getItem(i).getTitle().contains("River"));
        }
    }

    @Test
    public void homeMenuListShowsHomeModulesThatOpenWhatIsTapped() throws InterruptedException {
        // A member is signed in, so the follow button at the end of this test works.
        WebTestSupport.signIn(context, "1", "Demo");
        // the main screen's "Home" under "Politics"
        ViewPager sub = WebTestSupport.mainPage(SubMenuFragment.class).requireView().findViewById(R.id.sub_menu_pager);
        // Index 4 of the sub pager is the "Home" page.
        sub.setCurrentItem(4);
        NewsListFragment page = (NewsListFragment) ((MenuPagerAdapter) sub.getAdapter()).getFragment(4);
        // The adapter is null until the page has loaded, hence the null check before the count.
        await(() -> page.adapter != null && page.adapter.getDataCount() == 10);
        FragmentActivity host = page.requireActivity();
        // Pulling up adds the next page: 10 rows become 13.
        page.onPullUpToRefresh(null);
        await(() -> page.adapter.getDataCount() == 13);

        List<View> rows = new ArrayList<>();
        RecyclerView recycler = page.refreshView.getRefreshableView();
        // Rows are created and bound straight through the adapter, so no layout pass is needed;
        // each row is a new view.
        for (int i = 0; i < 13; i++) {
            RecyclerView.ViewHolder holder = page.adapter.onCreateViewHolder(recycler, page.adapter.getItemViewType(i));
            page.adapter.onBindViewHolder((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, i);
            rows.add(holder.itemView);
        }
        List<Class<?>> kinds = new ArrayList<>();
        // The first 11 rows must be these module views, in this order; row 11 is checked by the
        // screen it opens, and row 12 is a plain news row.
        for (View row : rows.subList(0, 11)) {
            kinds.add(row.getClass());
        }
        assertEquals(Arrays.asList(HomeTopView.class, HomeSlideView.class, CjhMenusView.class, CjhHotsView.class, ListCjhNewsView.class,
                ShortViewView.class, OneLineTwoView.class, OneLineThreeView.class, IconChannelModuleView.class, FourIconsView.class,
                OnePhotoView.class), kinds);
        assertEquals("Bridge repairs end", ((TextView) rows.get(12).findViewById(R.id.news_item_title)).getText().toString());

        // Row 11 must open a NewsSpecialActivity.
        rows.get(11).performClick();
        started(host, NewsSpecialActivity.class);
        // the short-video card plays its video
        rows.get(5).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(HorizontalTikTokVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video screen gets the tapped card's items in the "list" extra; the first has content
        // id "1506".
        assertEquals("1506", ((List<NewItem>) video.getSerializableExtra("list")).get(0).getContentid());

        CjhMenusView menus = (CjhMenusView) rows.get(2);
        android.widget.GridView grid = menus.findViewById(R.id.gridView);
        // The grid item at position 1 is clicked with a null view; it opens a screen whose "url"
        // extra is "about:blank".
        grid.performItemClick(null, 1, 1);
        assertEquals("about:blank", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        MenuTaps subscriber = new MenuTaps();
        // The subscriber listens on the default bus only around the tap, so later events cannot
        // overwrite what it caught.
        EventBus.getDefault().register(subscriber);
        IconChannelModuleView channels = (IconChannelModuleView) rows.get(8);
        // instantiateItem builds the first pager page inside a throwaway FrameLayout; the tapped
        // cell is child 1 of that page's first child.
        IconChannelItemView cells = (IconChannelItemView) ((androidx.viewpager.widget.ViewPager) channels.findViewById(R.id.view_pager)).getAdapter()
                .instantiateItem(new FrameLayout(host), 0);
        ((android.view.ViewGroup) cells.getChildAt(0)).getChildAt(1).performClick();
        EventBus.getDefault().unregister(subscriber);
        // The tap posts a menu event with root menu 7 and child "Videos".
        assertEquals(7, subscriber.tapped.rootMenuId);
        assertEquals("Videos", subscriber.tapped.child.getName());

        // a cell with one headline shows one, after a cell with two
        View icons = rows.get(9);
        // Tapping the cell with two headlines and then the one with a single headline must leave
        // one headline shown and news2 GONE.
        icons.findViewById(R.id.linearLayout2).performClick();
        icons.findViewById(R.id.linearLayout1).performClick();
        assertEquals("River clean-up starts", ((TextView) icons.findViewById(R.id.news1)).getText().toString());
        assertEquals(View.GONE, icons.findViewById(R.id.news2).getVisibility());
        // bound again to an item of one icon, the second cell is empty and opens nothing
        NewItem oneIcon = new NewItem();
        // A new item with only the first icon of row 9's data.
        oneIcon.setFourIcons(page.adapter.getItem(9).getFourIcons().subList(0, 1));
        ((FourIconsView) icons).setData(oneIcon);
        assertEquals("", ((TextView) ((ViewGroup) icons.findViewById(R.id.linearLayout2)).getChildAt(1)).getText().toString());
        icons.findViewById(R.id.linearLayout2).performClick();
        assertEquals("River clean-up starts", ((TextView) icons.findViewById(R.id.news1)).getText().toString());

        // Row 4 is the ListCjhNewsView, whose follow button starts in the "add" state.
        TextView follow = rows.get(4).findViewById(R.id.platform_attention_state);
        assertEquals(context.getString(R.string.add_subscribe), follow.getText().toString());
        follow.performClick();
        // The label changes only after the server confirms the follow.
        await(() -> context.getString(R.string.dui_subscribed).equals(follow.getText().toString()));
        // a reload shows the account followed still
        NewItem followed = page.adapter.getItem(4);
        page.onPullDownToRefresh(null);
        // The reload must put a new item object at position 4 before the row is bound again.
        await(() -> page.adapter.getItem(4) != followed);
        RecyclerView.ViewHolder reloaded = page.adapter.onCreateViewHolder(recycler, page.adapter.getItemViewType(4));
        page.adapter.onBindViewHolder((RecyclerViewWithHeaderFooter.BaseViewHolder) reloaded, 4);
        assertEquals(context.getString(R.string.dui_subscribed),
                ((TextView) reloaded.itemView.findViewById(R.id.platform_attention_state)).getText().toString());
        // The original row's button is tapped again to unfollow; the toast confirms it and the
        // label goes back to "add".
        follow.performClick();
        await(() -> context.getString(R.string.attention_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(context.getString(R.string.add_subscribe), follow.getText().toString());
    }

    /**
     * Both the class and onEvent are public, because greenrobot EventBus 2 finds handlers by the
     * onEvent name; tapped holds the last event caught.
     */
    public static class MenuTaps {
        EBMenuEntity tapped;

        public void onEvent(EBMenuEntity entity) {
            tapped = entity;
        }
    }
}
