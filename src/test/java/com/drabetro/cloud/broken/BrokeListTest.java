/*
 * Checks the tip-off lists against the stub server, using BrokeFormTest.await for polling. texts
 * collects the visible text of a view tree and is the main way these tests read screens, here and
 * in BrokeFormTest. One test opens a category's more screen from a module header, pages through it
 * by scrolling, stops at the last page and opens a detail. The other hosts the tip-off page and
 * reads its server-given tabs. It checks that a page turned to again reloads only once its last
 * refresh is over five minutes old, then reorders and selects tabs through the drag menu.
 */
package com.drabetro.cloud.broken;

import static com.drabetro.cloud.broken.BrokeFormTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.broken.fragments.BrokeContentFragment;
import com.drabetro.cloud.broken.fragments.BrokenFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.ModuleHeaderView;
import com.drabetro.stub.server.CmsStubServer;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tip-off lists against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrokeListTest {

    /**
     * Walks depth-first, parent before children, in child order. Hidden TextViews are skipped, but
     * hidden groups are still walked, so a visible TextView inside a gone group is still listed.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void moreOfACategoryPagesBy15StopsAtTheLastPageAndOpensTheDetail() throws Exception {
        CmsStubServer.shared();
        // A bare started activity only gives the header a context and records the intent its more
        // button starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewItem module = new NewItem();
        // With appstyle "report", the header's more button is expected to start BrokeMoreActivity,
        // whose intent is replayed below.
        module.setAppstyle("report");
        module.setContentlistid("3");
        module.setTitle("Public order");
        ModuleHeaderView header = new ModuleHeaderView(host);
        header.bind(module);
        header.findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).performClick();
        BrokeMoreActivity more = Robolectric.buildActivity(BrokeMoreActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        PullToRefreshRecyclerView refreshView = more.findViewById(R.id.pull_to_recyclerview);
        RecyclerView list = refreshView.getRefreshableView();
        BrokeContentFragment page = (BrokeContentFragment) more.getSupportFragmentManager()
                .findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
        // 1 + 15 + 1 means a first page of fifteen tip-offs plus one extra row at each end.
        await(() -> list.getAdapter().getItemCount() == 1 + 15 + 1);

        // Scrolling to the last row loads the next page: the category holds 16 tip-offs, so the
        // count grows by one to 18 and stays there on the second pass.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            await(() -> list.getAdapter().getItemCount() == 1 + 16 + 1);
        }
        // A pull-up after the last page only shows the "data is over" toast.
        page.onPullUpToRefresh(refreshView);
        assertEquals(more.getString(R.string.dataisover), ShadowToast.getTextOfLatestToast());

        // Scrolls back to the top so the first tip-off row is laid out and can be found.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View row = list.findViewById(R.id.broke_news_item_top);
        String title = ((TextView) row).getText().toString();
        ((View) row.getParent().getParent()).performClick();
        // The click went to the title's grandparent as the whole row; the recorded intent opens
        // the detail.
        Intent detail = shadowOf(more).getNextStartedActivity();
        BrokeDetailActivity detailActivity = Robolectric.buildActivity(BrokeDetailActivity.class, detail).setup().get();
        List<String> shown = texts(detailActivity.getWindow().getDecorView());
        assertTrue(shown.contains(title));
        // The detail must show the tip-off's body text from the server as well as its title.
        assertTrue(shown.contains("Loud music after midnight."));
    }

    @Test
    public void tabsFromTheServerAreEditedInTheMenuAndATurnedToPageReloadsAfterFiveMinutes() throws Exception {
        CmsStubServer.shared();
        // Kept as a controller so the activity can be destroyed at the end.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BrokenFragment()).commitNow();
        // The tab indicator appears only once the categories have come from the server.
        await(() -> host.findViewById(com.cj.yun.yunshangzaoyang.R.id.indicator) != null);
        TabPageIndicator tabs = host.findViewById(com.cj.yun.yunshangzaoyang.R.id.indicator);
        ViewPager pager = host.findViewById(R.id.broke_containerpager);
        assertEquals(Arrays.asList("Roads", "Environment", "Public order"), texts(tabs));
        await(() -> texts(pager).contains("Pothole on North Street"));
        // Each page row shows its category's description and a status text.
        assertTrue(texts(pager).containsAll(Arrays.asList("Potholes, lights and signs.", "已处理")));

        // a tip-off sent meanwhile shows when the page is turned to again after five minutes, not before
        boolean[] sent = {false};
        // Sends a tip-off straight through the request client, with most fields left empty.
        CTMediaCloudRequest.getInstance().sendReport("Flooded underpass", "", "", "", "", "", "", "2", "", "", "",
                "0", "1", "", "", BrokePublish.class, new CmsSubscriber<BrokePublish>(host) {
                    public void onSuccess(BrokePublish publish) {
                        sent[0] = true;
                    }

                    public void onFailure(String message) {
                    }
                });
        await(() -> sent[0]);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning away and back within five minutes must not reload, so the new tip-off is not
        // shown yet.
        assertFalse(texts(pager).contains("Flooded underpass"));
        // five minutes pass for the pages: their last refresh moves 301 s back
        Fragment container = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.broken_container);
        // Reads the private field by reflection; subtracting 301 puts the last refresh one unit
        // past five minutes, in the seconds the comment above counts.
        Field time = BrokeContentFragment.class.getDeclaredField("lastRefreshTime");
        time.setAccessible(true);
        // Ages every page held by the child fragment manager, not only the visible one.
        for (Fragment page : container.getChildFragmentManager().getFragments()) {
            time.setLong(page, time.getLong(page) - 301);
        }
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        // After the turn away and back, page 0 reloads and shows the tip-off sent above.
        await(() -> texts(pager).contains("Flooded underpass"));

        // the menu: a long press picks "Public order" up and moves it before "Environment"
        host.findViewById(R.id.rl_frag_dragView).performClick();
        GridView grid = menuGrid();
        // A long press at index 2 picks up "Public order"; the move event over index 1 drops it
        // before "Environment".
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        View target = grid.getChildAt(1);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        // Dismissing the menu is what applies the new order to the tabs, as the next assertion
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(Arrays.asList("Roads", "Public order", "Environment"), texts(tabs));
        // and a tap selects a tab
        host.findViewById(R.id.rl_frag_dragView).performClick();
        grid = menuGrid();
        // Position 2 of the reordered grid must select page 2 of the pager.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, pager.getCurrentItem());
        controller.destroy();
    }

    /**
     * Measures the popup's content at exactly 1000 px wide with an unspecified height and lays it
     * out, so the grid creates the children that getChildAt reads.
     */
    private static GridView menuGrid() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 1000, content.getMeasuredHeight());
        return content.findViewById(R.id.broke_drag_grid);
    }
}
