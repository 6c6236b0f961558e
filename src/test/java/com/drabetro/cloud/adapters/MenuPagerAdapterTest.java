/*
 * Checks that MenuPagerAdapter maps menu entries to pages correctly when null entries and entries
 * without a type sit among them. Six entries are used: one null, one with a null type, and two
 * equal "link" entries with menuid 3. An anonymous subclass returns one shared Reloading fragment
 * for every link entry, so reload calls can be counted. Reloading and removing by entry are then
 * checked against the pages that remain.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.DefaultFragment;
import com.drabetro.cloud.fragments.LinkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Null entries and entries without a type get no page, so entry and page indexes part after them. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagerAdapterTest {

    /**
     * Gives each entry a name "m" + menuid and its own URL, so page titles show which entry a page
     * belongs to.
     */
    private static MenuChildEntity entry(int menuid, String type) {
        MenuChildEntity entry = new MenuChildEntity();
        entry.setMenuid(menuid);
        entry.setType(type);
        entry.setName("m" + menuid);
        entry.setUrl("http://127.0.0.1/" + menuid);
        return entry;
    }

    /**
     * A link page that counts reloadWebView calls instead of loading anything.
     */
    private static final class Reloading extends LinkFragment {
        int reloads;

        @Override
        public void reloadWebView() {
            reloads++;
        }
    }

    @Test
    public void removingAndReloadingFindTheEntrysOwnPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Reloading link = new Reloading();
        // Entries 0 to 5 are 1, null, 2 (no type), 3, 3 and 4; only entries 0, 3, 4 and 5 get
        // pages, so page indexes 0 to 3 match entries 0, 3, 4 and 5.
        MenuPagerAdapter adapter = new MenuPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(entry(1, "list"), null, entry(2, null), entry(3, "link"), entry(3, "link"), entry(4, "list"))), "", null) {
            @Override
            protected BaseFragment createFragment(MenuChildEntity entry) {
                return "link".equals(entry.getType()) ? link : super.createFragment(entry);
            }
        };
        BaseFragment first = adapter.getFragment(0);
        // Page 3 is the page of menuid 4.
        BaseFragment last = adapter.getFragment(3);

        // The index is an entry index: entry 1 is null and entry 2 has no type, so only entry 3
        // reaches a link page and the count ends at 1.
        adapter.reloadLinkPage(1);
        adapter.reloadLinkPage(2);
        adapter.reloadLinkPage(3);
        assertEquals(1, link.reloads);

        // A fresh entry equal to the link entries removes both menuid-3 entries, so the page count
        // drops from 4 to 2.
        adapter.removeMenuChild(entry(3, "link"));
        assertEquals(2, adapter.getCount());
        // The surviving pages keep their fragment instances; the menuid-4 page moves from index 3
        // to index 1.
        assertSame(first, adapter.getFragment(0));
        assertSame(last, adapter.getFragment(1));
        List<Integer> left = new ArrayList<>();
        for (MenuChildEntity e : adapter.getMenuChildEntities()) {
            left.add(e == null ? null : e.getMenuid());
        }
        // The null entry and the entry without a type stay in the entry list, even though they
        // have no pages.
        assertEquals(Arrays.asList(1, null, 2, 4), left);
        assertEquals("m4", adapter.getPageTitle(1));
        // The "list" entry is not a link, so super.createFragment builds its page as a
        // DefaultFragment.
        assertEquals(DefaultFragment.class, adapter.getFragment(1).getClass());
    }
}
