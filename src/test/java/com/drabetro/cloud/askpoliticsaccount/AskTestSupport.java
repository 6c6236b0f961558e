package com.drabetro.cloud.askpoliticsaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.stub.server.CmsStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the ask-politics tests: the server stand-in, a signed-in member, waiting. */
final class AskTestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server stand-in, and the seeded member 1 signed in. */
    static void serverAndMember() {
        CmsStubServer.shared();
        AccountEntity member = new AccountEntity();
        member.setMemberid("1");
        AccountUtils.setAccountEntity(context(), member);
    }

    /** The server refuses every call sent from now on (a wrong site), or serves them again. */
    static void refused(boolean refused) {
        if (refused) {
            CmsApiClient.setSite("0", "refused");
        } else {
            CmsCloudApplication.initMediaCloudRequestConfig(context());
        }
    }

    /** Whether the loading view shows a notice (nothing there, or failed) instead of its spinner. */
    static boolean notice(View loading) {
        return loading.findViewById(com.calnolor.cj_yun.R.id.base_loading_notice).getVisibility() == View.VISIBLE;
    }

    /** Runs the main thread until done holds (answers come from the server's threads). */
    static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    /** Runs the main thread for a while, letting answers in flight arrive. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(context(), type) : intent.setClass(context(), type)).setup().get();
    }

    /** Hosts a page as the app's screens host it: arguments set, added to an activity. */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the activity started last, checked to be of this type, started. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static <T extends View> T view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private AskTestSupport() {
    }
}
