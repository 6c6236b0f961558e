/*
 * A Robolectric test of the area switch screen opened from the "Switch area" service. The open()
 * method waits until the grid holds two areas and lays it out so that item views exist. One test
 * taps the second area and expects a SplashActivity start with FLAG_ACTIVITY_CLEAR_TASK, the
 * screen finishing, and AreaSiteManager holding the new site id and secret. The other test saves
 * an id that is not in the list and expects no item to show its selected mark.
 */
package com.drabetro.cloud.cjy.changeareas;

import static com.drabetro.cloud.cjy.MemberTestSupport.layOut;
import static com.drabetro.cloud.cjy.MemberTestSupport.openService;
import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeAreasTest {

    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    private static ChangeAreasActivity open() throws Exception {
        ChangeAreasActivity activity = Robolectric.buildActivity(ChangeAreasActivity.class, openService("1", "Switch area")).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // The grid fills asynchronously; both tests rely on exactly two items, tapping position 1
        // and counting two children.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        layOut(grid);
        return activity;
    }

    @Test
    public void pickingAnotherAreaSavesItAndRestartsTheStart() throws Exception {
        ChangeAreasActivity activity = open();
        ((GridView) activity.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // The restart follows the save and may come later, so peek waits without consuming the
        // intent, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("10122", AreaSiteManager.getAreaSiteId(activity));
        assertEquals("xiangzhou-secret", AreaSiteManager.getAreaSecret(activity));
    }

    @Test
    public void noSiteIsMarkedCurrentWhenTheSavedOneIsNotListed() throws Exception {
        // This is saved before open() so that the screen reads an id that matches none of the
        // listed areas.
        AreaSiteManager.saveArea(RuntimeEnvironment.getApplication(), "999", "none");
        GridView grid = open().findViewById(R.id.gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.selectView).getVisibility());
        }
        // This count is checked after the loop because an empty grid would pass the loop without a
        // single assertion.
        assertEquals(2, grid.getChildCount());
    }
}
