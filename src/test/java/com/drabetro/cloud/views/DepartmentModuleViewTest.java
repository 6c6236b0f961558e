/*
 * Three tests. The first gives a DepartmentModuleView two department types, switches tabs and
 * opens a department; it then builds DepartmentDetailActivity from that intent and waits for two
 * rows in its list. The second checks which fragment class ConsultPagerAdapter creates for each
 * list_type, and that an empty list leaves no pages. The third runs MainActivity, finds the
 * consult menu page and checks that every row on its second area page has status 2.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.drabetro.cloud.activities.DepartmentDetailActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.cjy.MemberTestSupport;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.fragments.ConsultFragment;
import com.drabetro.cloud.consult.adapter.ConsultPagerAdapter;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.fragment.ConsultAreaListFragment;
import com.drabetro.cloud.consult.fragment.ConsultStartListFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.DepartmentEntity;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.NewItemFragment;
import com.drabetro.stub.server.CmsStubServer;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The department module and a department's detail; the consult pager. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentModuleViewTest {

    /**
     * The lists come as pairs of id then name. For example, ("A", "200", "News", "201", "Reports")
     * makes the lists 200/News and 201/Reports. With no values the department gets an empty list,
     * and an odd last value is dropped by the integer division.
     */
    private static DepartmentItem department(String name, String... lists) {
        DepartmentItem item = new DepartmentItem();
        item.setName(name);
        item.setDesc("Desk of " + name);
        DepartmentItem.ContentlistsBean[] beans = new DepartmentItem.ContentlistsBean[lists.length / 2];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = new DepartmentItem.ContentlistsBean();
            beans[i].setContentlistid(lists[2 * i]);
            beans[i].setName(lists[2 * i + 1]);
        }
        item.setContentlists(Arrays.asList(beans));
        return item;
    }

    /**
     * A department type is a named tab holding the given departments in order.
     */
    private static DepartmentEntity type(String name, DepartmentItem... items) {
        DepartmentEntity entity = new DepartmentEntity();
        entity.setName(name);
        entity.setDepartments(Arrays.asList(items));
        return entity;
    }

    /**
     * Runs main-looper tasks due within 200 ms of looper time, so posted layout and click work
     * takes effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void moduleOpensTheDetailOfADepartmentWithItsLists() throws Exception {
        CmsStubServer.shared();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DepartmentModuleView module = new DepartmentModuleView(host);
        host.setContentView(module);
        NewItem item = new NewItem();
        // Offices holds one department with two lists; Towns holds two departments, the second
        // with no lists.
        item.setDepartmentTypes(Arrays.asList(type("Offices", department("Transport bureau", "200", "News", "201", "Reports")),
                type("Towns", department("Beicheng town", "202", "Replies"), department("Nancheng town"))));
        module.setData(item);
        idle();
        DepartmentIndicatorView tabs = module.findViewById(R.id.departmentIndicatorView);
        // Tab 1 is the second type, Towns.
        assertEquals("Towns", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle();
        RecyclerView grid = module.findViewById(R.id.module_recycler_view);
        // Towns has two departments, so the grid shows two cells.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Going back to Offices leaves Transport bureau, its only department, at grid position 0.
        tabs.getChildAt(0).performClick();
        idle();
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The department is passed whole under the "departmentItem" extra.
        assertEquals("Transport bureau", ((DepartmentItem) opened.getSerializableExtra("departmentItem")).getName());

        DepartmentDetailActivity detail = Robolectric.buildActivity(DepartmentDetailActivity.class, opened).setup().get();
        assertEquals("Desk of Transport bureau", ((TextView) detail.findViewById(R.id.department_desc)).getText().toString());
        ViewPager pages = detail.findViewById(R.id.view_pager);
        // Page titles follow the list names, so page 1 is titled "Reports".
        assertEquals("Reports", pages.getAdapter().getPageTitle(1).toString());
        PullToRefreshRecyclerView list = detail.findViewById(R.id.content_list_view);
        BaseRecyclerViewAdapter<?> news = (BaseRecyclerViewAdapter<?>) list.getRefreshableView().getAdapter();
        // The list is loaded from the server, so this loop waits in real time. Each round idles
        // the looper and sleeps 50 ms, up to 30 seconds, until two rows arrive.
        for (long end = System.currentTimeMillis() + 30000; news.getDataCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
        }
        assertEquals(2, news.getDataCount());
    }

    @Test
    public void consultPagerPicksEachPageByListType() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsultPagerAdapter pager = new ConsultPagerAdapter(host, host.getSupportFragmentManager(), new ConsultStartDataEntity());
        ConsultAreaItemEntity[] items = new ConsultAreaItemEntity[3];
        for (int i = 0; i < 3; i++) {
            items[i] = new ConsultAreaItemEntity();
            // Indexes 0, 1 and 2 get list types 3, 2 and 1.
            items[i].setList_type(3 - i);
            items[i].setName("Page " + i);
        }
        pager.setAreaItems(Arrays.asList(items));
        // List type 3 must give a ConsultStartListFragment, and the second check rules out the
        // area list class for it.
        assertTrue(pager.getItem(0) instanceof ConsultStartListFragment && !(pager.getItem(0) instanceof ConsultAreaListFragment));
        // List type 2 gives a plain news list.
        assertTrue(pager.getItem(1) instanceof NewItemFragment);
        // List type 1 gives the area list.
        assertTrue(pager.getItem(2) instanceof ConsultAreaListFragment);
        assertEquals("Page 2", pager.getPageTitle(2));
        // Setting an empty list must leave the pager with no pages.
        pager.setAreaItems(Collections.<ConsultAreaItemEntity>emptyList());
        assertEquals(0, pager.getCount());
    }

    @Test
    public void repliedPageOfTheConsultMenuListsOnlyAnsweredQuestions() throws Exception {
        CmsStubServer.shared();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(com.cj.yun.yunshangzaoyang.R.id.main_pager);
        // The menu pages come from the server, so the test waits until the pager has any.
        MemberTestSupport.waitFor(() -> pager.getAdapter().getCount() > 0);
        MenuPagerAdapter menus = (MenuPagerAdapter) pager.getAdapter();
        int consult = 0;
        // Scans for the first page that is a ConsultFragment; there is no bound, so the menus must
        // contain one.
        while (!(menus.getFragment(consult) instanceof ConsultFragment)) {
            consult++;
        }
        // The consult page is selected before its view and inner pager are read.
        pager.setCurrentItem(consult);
        View page = menus.getFragment(consult).getView();
        ViewPager areas = page.findViewById(R.id.consult_pager);
        MemberTestSupport.waitFor(() -> areas.getAdapter() != null);
        // Area page 1 is the "Replied" tab.
        areas.setCurrentItem(1);
        assertEquals("Replied", areas.getAdapter().getPageTitle(1));
        androidx.fragment.app.Fragment list = ((ConsultPagerAdapter) areas.getAdapter()).getItem(1);
        // The area list's view exists only after the pager has created it, so the test waits for
        // it.
        MemberTestSupport.waitFor(() -> list.getView() != null);
        View replied = list.getView();
        BaseRecyclerViewAdapter<?> rows = (BaseRecyclerViewAdapter<?>) ((PullToRefreshRecyclerView) replied.findViewById(R.id.consult_list))
                .getRefreshableView().getAdapter();
        MemberTestSupport.waitFor(() -> rows.getDataCount() > 0);
        for (int i = 0; i < rows.getDataCount(); i++) {
            // Every loaded row must have status 2, the test's mark of an answered question.
            assertEquals(2, ((ConsultNewsItem) rows.getItem(i)).getStatus());
        }
    }
}
