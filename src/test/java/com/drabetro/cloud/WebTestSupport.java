/*
 * Helpers shared by the screen tests. await drives the main looper until a condition holds.
 * mainPage builds MainActivity and uses await twice, first for the menu adapter to fill and then
 * for the chosen page's view. signIn stores a minimal account for code that reads AccountUtils.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.stub.server.CmsStubServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Waiting for the server stand-in's answers, a signed-in member, a page of the main screen. */
public class WebTestSupport {

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s of wall time. idle runs only tasks already due on the main looper
        // without moving its clock, and the 20 ms sleep leaves room for other threads to post
        // their results.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition met on the last pass
        // still passes.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Starts the main screen (with the server stand-in) and turns to its first menu page of this type, once made. */
    public static <F extends Fragment> F mainPage(Class<F> type) throws InterruptedException {
        CmsStubServer.shared();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(com.cj.yun.yunshangzaoyang.R.id.main_pager);
        MenuPagerAdapter pages = (MenuPagerAdapter) pager.getAdapter();
        await(() -> pages.getCount() > 0);
        for (int i = 0; i < pages.getCount(); i++) {
            // The first index whose fragment is of the type wins; later pages of the same type are
            // never reached.
            if (type.isInstance(pages.getFragment(i))) {
                pager.setCurrentItem(i);
                F page = type.cast(pages.getFragment(i));
                // The page's view is awaited rather than assumed to exist right after
                // setCurrentItem.
                await(() -> page.getView() != null);
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void signIn(Context context, String memberId, String nickname) {
        // Only the member id and nickname are set; every other account field keeps AccountEntity's
        // default.
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname(nickname);
        AccountUtils.setAccountEntity(context, account);
    }
}
