/*
 * Checks LoadingView's failed notice. A tap in the empty state does not call the retry listener,
 * while a tap after loadFailed calls it once. The listener restarts loading, and loadSuccess hides
 * the view.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calnolor.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void tapOnFailedNoticeRetriesOnlyAfterAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadingView loadingView = new LoadingView(activity);
        final int[] retries = {0};
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // The listener counts its calls and restarts loading, so isLoading after the tap
                // shows that the retry took effect.
                retries[0]++;
                loadingView.startLoading();
            }
        });
        View notice = loadingView.findViewById(R.id.base_loading_notice);

        // In the empty state a tap on the notice must not count as a retry.
        loadingView.loadEmpty();
        notice.performClick();
        assertEquals(0, retries[0]);

        loadingView.loadFailed();
        assertFalse(loadingView.isLoading());
        notice.performClick();
        assertEquals(1, retries[0]);
        assertTrue(loadingView.isLoading());

        loadingView.loadSuccess();
        // After success the whole view is gone.
        assertEquals(View.GONE, loadingView.getVisibility());
    }
}
