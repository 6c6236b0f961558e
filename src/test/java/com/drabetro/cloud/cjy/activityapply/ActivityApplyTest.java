/*
 * A Robolectric test of the sign-up list screen reached from the personal page. It opens the
 * screen with the Intent that tapping "My sign-ups" started, switches to the third tab and taps
 * its only row, a rejected sign-up. The test then checks that the dialog shows the reason, and
 * that the dialog's second button starts LinkActivity with an app id and a form address built from
 * the shared server's url().
 */
package com.drabetro.cloud.cjy.activityapply;

import static com.drabetro.cloud.cjy.MemberTestSupport.layOut;
import static com.drabetro.cloud.cjy.MemberTestSupport.openService;
import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplyTest {

    @BeforeClass
    public static void server() {
        // This runs once before any test of the class; the form URL asserted below comes from this
        // same shared instance's url().
        CmsStubServer.shared();
    }

    @Test
    public void theRejectedTabShowsTheReasonAndResubmitOpensTheForm() throws Exception {
        ActivityController<ActivityApplyActivity> controller = Robolectric.buildActivity(ActivityApplyActivity.class,
                openService("1", "My sign-ups")).setup();
        ActivityApplyActivity activity = controller.get();
        // The indicator's first child holds the tab views, so index 2 is the third tab; the pager
        // assertion confirms that the click moved to page 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicatorView)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // The fragment's view exists only once the tab switch has created it, and its list fills
        // asynchronously, so waitFor lets the main looper run until exactly one row is present.
        RecyclerView list = ((ActivityApplyPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The places are full.", ((TextView) dialog.findViewById(R.id.contentTV)).getText().toString());
        dialog.findViewById(R.id.twoBtn).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(12, form.getIntExtra("appId", 0));
        assertEquals(CmsStubServer.shared().url() + "download/signup_form.html?forms_id=f2", form.getStringExtra("url"));

        // This drives the destroy and re-create lifecycle after the dialog flow; the test fails
        // only if that throws.
        controller.recreate();
    }
}
