/*
 * Robolectric tests that open MainActivity against the shared CMS stub server, go to the fifth
 * top-level page and its third sub-page, and tap each kind of home module there, checking the
 * Intent that each tap starts. openTopics runs before every test and fills the main and list
 * fields that the helpers read. It ends by draining already-started activities, so started() and
 * opened() see only the intents a test's own taps produce. tapRow scrolls a module's inner
 * RecyclerView and lets the main looper run before clicking, so the target row is bound.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.cloud.fragments.ContentListTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.DepartmentDetailActivity;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.NewsSpecialActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.cjy.home.views.CjyNewsListView;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsView;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.DepartmentModuleView;
import com.drabetro.cloud.views.HorizontalShortModuleView;
import com.drabetro.cloud.views.HorizontalSpecialModuleView;
import com.drabetro.cloud.views.TwentyFourHotNewsView;
import com.drabetro.stub.server.CmsStubServer;
import com.recyclerviewpager.LoopRecyclerViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The home modules of the main screen's "Topics" page (under "Politics", list 600 of the server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeModulesTest {

    /**
     * The activity under test, rebuilt for each test by openTopics.
     */
    private MainActivity main;
    /**
     * The refreshable list of the Topics sub-page whose children are the module views that row()
     * searches.
     */
    private RecyclerView list;

    /**
     * Starts the stub server once for the class, before any activity asks it for menus or lists.
     */
    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    @Before
    public void openTopics() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the pager begins loading
        // its menu.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ViewPager pager = main.findViewById(com.cj.yun.yunshangzaoyang.R.id.main_pager);
        // The pager needs at least five pages before index 4 can be selected.
        await(() -> pager.getAdapter().getCount() > 4);
        pager.setCurrentItem(4);
        MenuPagerAdapter menus = (MenuPagerAdapter) pager.getAdapter();
        // The page fragment's view exists only after the pager has created it, and the sub-menu
        // pager is found inside that view.
        await(() -> menus.getFragment(4).getView() != null);
        ViewPager sub = menus.getFragment(4).getView().findViewById(R.id.sub_menu_pager);
        sub.setCurrentItem(2);
        DefaultFragment page = (DefaultFragment) ((MenuPagerAdapter) sub.getAdapter()).getFragment(2);
        // Seven data rows must have arrived from list 600 before the list can lay out all seven
        // modules.
        await(() -> page.adapter != null && page.adapter.getDataCount() == 7);
        list = page.refreshView.getRefreshableView();
        await(() -> list.getChildCount() >= 7);
        controller.pause();  // the hot-news ticker stops turning
        // The empty loop pops every Intent queued during setup, so each test's first started()
        // reads an Intent caused by its own click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    /**
     * Returns the first laid-out child of the given class. Only attached children are searched, so
     * a module that is in the adapter but not on screen fails with an AssertionError.
     */
    private <T extends View> T row(Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Pops the next started Intent and checks its target class. A click that started nothing
     * leaves a null Intent and fails with an exception here.
     */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the content id of the NewItem that the started screen received under the "newItem"
     * extra.
     */
    private String opened(Class<?> type) {
        return ((NewItem) started(type).getSerializableExtra("newItem")).getContentid();
    }

    /**
     * The 100 ms idle lets the RecyclerView lay out after the scroll. Without it,
     * findViewHolderForAdapterPosition can return null for a row that has not been bound yet.
     */
    private static void tapRow(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void hotNewsTickerOpensTheRowTappedItsLoopedCopyTheFirstAndExpands() {
        TwentyFourHotNewsView hot = row(TwentyFourHotNewsView.class);
        RecyclerView rows = hot.findViewById(R.id.hot_news_recyclerview);
        assertEquals(4, rows.getAdapter().getItemCount());
        tapRow(rows, 1);
        assertEquals("1302", opened(LinkActivity.class));
        tapRow(rows, 3);
        assertEquals("1301", opened(LinkActivity.class));

        hot.findViewById(R.id.expand_news_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rows.getChildCount());
        assertEquals("03", ((TextView) rows.getChildAt(2).findViewById(R.id.hot_news_rank)).getText().toString());
        assertEquals(main.getString(R.string.click_to_collapse), ((TextView) hot.findViewById(R.id.expand_news)).getText().toString());

        // taken off the list, the ticker lets go of the screen
        int observers = ((LifecycleRegistry) main.getLifecycle()).getObserverCount();
        list.removeView(hot);
        // Detaching the ticker must remove exactly one observer from the activity's lifecycle.
        assertEquals(observers - 1, ((LifecycleRegistry) main.getLifecycle()).getObserverCount());
    }

    @Test
    public void hotNewsMoreListsItsRows() throws InterruptedException {
        row(TwentyFourHotNewsView.class).findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).performClick();
        TwentyFourMoreActivity more = Robolectric.buildActivity(TwentyFourMoreActivity.class, started(TwentyFourMoreActivity.class)).setup().get();
        ContentListFragment rows = (ContentListFragment) more.getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
        await(() -> rows.adapter != null && rows.adapter.getDataCount() == 3);
        assertEquals("1303", rows.adapter.getItem(2).getContentid());
    }

    @Test
    public void newsListOpensItsRowsAndMoreItsContentList() {
        CjyNewsListView news = row(CjyNewsListView.class);
        ((ViewGroup) news.findViewById(R.id.newsLayout)).getChildAt(1).performClick();
        assertEquals("1305", opened(LinkActivity.class));
        news.findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).performClick();
        // The news list's "more" passes its own content id, 400, to the more screen.
        assertEquals("400", started(TwentyFourMoreActivity.class).getStringExtra("contentId"));
    }

    @Test
    public void slideOpensTheSlideTapped() {
        LoopRecyclerViewPager slides = row(ListSlideNewsView.class).findViewById(R.id.recyclerView);
        // Two real slides sit behind the looping pager's positions.
        assertEquals(2, slides.getActualItemCount());
        // Auto-play is stopped so the pager cannot move between the scroll and the click; position
        // 2 of the looped range opens item 1307.
        slides.stopAutoPlay();
        tapRow(slides, 2);
        assertEquals("1307", opened(LinkActivity.class));
    }

    @Test
    public void specialStripOpensTheTopicTappedWithTheModulesMenuAndBigStripHasLargerCards() {
        HorizontalSpecialModuleView strip = row(HorizontalSpecialModuleView.class);
        RecyclerView cards = strip.findViewById(R.id.horiziontal_recycler_view);
        // The module placed right after the special strip is the big strip. Its first card must be
        // wider than the plain strip's first card.
        RecyclerView big = list.getChildAt(list.indexOfChild(strip) + 1).findViewById(R.id.horiziontal_recycler_view);
        assertTrue(big.getChildAt(0).getWidth() > cards.getChildAt(0).getWidth());
        tapRow(cards, 1);
        NewItem topic = (NewItem) started(NewsSpecialActivity.class).getSerializableExtra("newItem");
        assertEquals("1320", topic.getContentid());
        // Besides its content id, the opened topic carries the module's menu id, 53.
        assertEquals(53, topic.getMenuId());
    }

    @Test
    public void departmentModuleOpensTheDepartmentTapped() {
        RecyclerView departments = row(DepartmentModuleView.class).findViewById(R.id.module_recycler_view);
        // The first department of the module is sent to DepartmentDetailActivity under
        // "departmentItem".
        tapRow(departments, 0);
        assertEquals("Transport bureau", ((DepartmentItem) started(DepartmentDetailActivity.class).getSerializableExtra("departmentItem")).getName());
    }

    @Test
    public void shortVideoStripOpensTheVideoPagerAtTheVideoTapped() {
        HorizontalShortModuleView strip = row(HorizontalShortModuleView.class);
        tapRow(strip.findViewById(R.id.horiziontal_recycler_view), 1);
        // Tapping the second video hands the pager screen the whole list of ten videos. It also
        // passes position 1, page 2, content id 301 and menu id 13, so the pager can open at that
        // video and keep loading.
        Intent intent = started(HorizontalTikTokVideoActivity.class);
        assertEquals(10, ((List<?>) intent.getSerializableExtra("list")).size());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, intent.getIntExtra("page", -1));
        assertEquals("301", intent.getStringExtra("contentId"));
        assertEquals(13, intent.getIntExtra("menuId", -1));
        strip.findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).performClick();
        // The strip's "more" opens the same video pager, at position 0.
        assertEquals(0, started(HorizontalTikTokVideoActivity.class).getIntExtra("position", -1));
    }
}
