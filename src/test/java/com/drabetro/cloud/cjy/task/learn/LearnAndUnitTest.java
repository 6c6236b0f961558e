/*
 * Tests SelectUnitActivity, opened through MemberTestSupport.openService with ids "7" and "8",
 * against the shared stub server. In the first test, confirm stays disabled until a row is tapped,
 * the chosen unit is joined and stored, and LearnHelper later returns the same unit name after the
 * stored value is cleared. In the second test, a unit the server marks as the member's enables
 * confirm without any tap.
 */
package com.drabetro.cloud.cjy.task.learn;

import static com.drabetro.cloud.cjy.MemberTestSupport.layOut;
import static com.drabetro.cloud.cjy.MemberTestSupport.openService;
import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LearnAndUnitTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server once for the class.
        CmsStubServer.shared();
    }

    @Test
    public void aChosenWorkUnitIsJoinedAndKeptOnTheAccount() throws Exception {
        SelectUnitActivity activity = Robolectric.buildActivity(SelectUnitActivity.class, openService("7", "Work unit")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View confirm = activity.findViewById(R.id.confirmBtn);
        // No row is chosen yet, so confirm is disabled.
        assertFalse(confirm.isEnabled());
        // Lays out the list, so the holder for position 1 exists and can be clicked.
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm.performClick();
        // The screen finishes once the join succeeds, and only then is the stored unit checked.
        waitFor(activity::isFinishing);
        assertEquals("First middle school", AccountUtils.getAccountUnit(activity));

        // Clears the stored unit, so the name loaded below does not come from the value that was
        // just stored.
        AccountUtils.setAccountUnit(activity, "");
        // Stays null until onSuccess; onFailure leaves it null, so only a success ends the wait.
        String[] unit = {null};
        LearnHelper.Companion.loadAccountUnit(activity, new CmsSubscriber<String>(activity) {
            public void onSuccess(String s) { unit[0] = s; }
            public void onFailure(String message) { }
        });
        waitFor(() -> unit[0] != null);
        assertEquals("First middle school", unit[0]);
    }

    @Test
    public void aUnitTheServerMarksAsTheMembersCanBeConfirmedAtOnce() throws Exception {
        SelectUnitActivity activity = Robolectric.buildActivity(SelectUnitActivity.class, openService("8", "Work unit")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list has loaded with a unit already marked, so confirm is enabled with no tap.
        assertTrue(activity.findViewById(R.id.confirmBtn).isEnabled());
    }
}
