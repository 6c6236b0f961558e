/*
 * Opens the "My grade" screen through MemberTestSupport.openService with id "8" against the shared
 * stub server. It checks the level, progress bar and text, the upgrade dialog, the level stored on
 * the account and the four daily tasks. It then follows the task button into the task centre and
 * checks its three rule rows and the points one row earns.
 */
package com.drabetro.cloud.cjy.task;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.cjy.MemberTestSupport;
import com.drabetro.cloud.cjy.task.activity.MyGradeActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.cjy.task.view.CmsProgressBar;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyGradeTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server once for the whole class.
        CmsStubServer.shared();
    }

    @Test
    public void gradeShowsLevelGrowthTasksAndTheUpgradeThenOpensTheTaskCentre() throws Exception {
        MyGradeActivity activity = Robolectric.buildActivity(MyGradeActivity.class,
                MemberTestSupport.openService("8", "My grade")).setup().get();
        TextView level = activity.findViewById(R.id.myGradeTextView);
        // The level arrives asynchronously, so everything below waits until "Reader" is shown.
        await(() -> "Reader".equals(level.getText().toString()));
        // The bar must show 24, with 0.01 tolerance for the float.
        assertEquals(24f, ((CmsProgressBar) activity.findViewById(R.id.progressBar)).getProgress(), 0.01f);
        assertTrue(((TextView) activity.findViewById(R.id.progressBarTV)).getText().toString().startsWith("380 more"));
        // The upgrade dialog opens by itself after the load, and its grade name ends with the new
        // level.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gradeNameTV)).getText().toString().endsWith("Reader"));
        // The load also writes the new level into the stored account entity.
        assertEquals("Reader", AccountUtils.getAccountEntity(activity).getLevel().getName());
        LinearLayout daily = activity.findViewById(R.id.dailyTaskView).findViewById(R.id.listLayout);
        await(() -> daily.getChildCount() == 4);

        activity.findViewById(R.id.toTaskBtn).performClick();
        // The task centre is built from the intent that the task button started.
        TaskCenterActivity centre = Robolectric.buildActivity(TaskCenterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rules = centre.findViewById(R.id.recyclerView);
        await(() -> rules.getAdapter().getItemCount() == 3);
        // Lays out the list, so findViewHolderForAdapterPosition returns a holder for row 0.
        MemberTestSupport.layOut(rules);
        // a task row shows the points it earns
        assertEquals("+10  " + centre.getString(R.string.credits), ((TextView) rules.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.integralNumTV)).getText().toString());
    }
}
