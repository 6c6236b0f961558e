package com.drabetro.cloud.rongjun.code;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.stub.server.CmsStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Steps the veteran-code and WeChat/Weibo tests share: server, sign-in, waiting, hosting a page. */
public class RongJunTests {

    public static void server() {
        CmsStubServer.shared();
    }

    /** Signs the member in (null: out), as the sign-in screen keeps it. */
    public static void signIn(String memberId) {
        AccountEntity account = null;
        if (memberId != null) {
            account = new AccountEntity();
            account.setMemberid(memberId);
        }
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    /** Waits (bounded) for the condition, running what the answers post to the main thread. */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    public static Intent started(Fragment fragment) {
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    /** The page the main screen's menu pager builds for a menu entry of type "app" and this appid. */
    public static <F extends Fragment> F menuPage(int appid, int menuId) {
        MenuChildEntity entity = new MenuChildEntity();
        entity.setType("app");
        entity.setAppid(appid);
        entity.setMenuid(menuId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        F fragment = (F) new MenuPagerAdapter(activity.getSupportFragmentManager(), Collections.singletonList(entity), "Home", null).getFragment(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The veteran-code home of menu app 1510, once its settings are in. */
    public static RongJunCodeHomeFragment open() {
        RongJunCodeHomeFragment fragment = menuPage(1510, 1510);
        GridView grid = fragment.requireView().findViewById(R.id.gridView);
        await(() -> grid.getCount() == 3);
        return fragment;
    }

    /** Taps a tile until the page acts on it (taps before the member's state is known do nothing). */
    public static Intent tap(RongJunCodeHomeFragment fragment, int position) {
        GridView grid = fragment.requireView().findViewById(R.id.gridView);
        Intent[] intent = new Intent[1];
        await(() -> {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            intent[0] = started(fragment);
            return intent[0] != null || ShadowDialog.getLatestDialog() != null;
        });
        return intent[0];
    }
}
