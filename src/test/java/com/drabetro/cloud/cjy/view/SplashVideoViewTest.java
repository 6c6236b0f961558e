/*
 * Plays the PlayerTestRule's VIDEO in a SplashVideoView that fills a bare activity. It checks that
 * the view is sized to the screen, shows no controls, cover, loading or replay layout, keeps
 * playing after 12 s of looper time, and returns to STATE_NORMAL once it is taken off the screen.
 */
package com.drabetro.cloud.cjy.view;

import static com.zt.player.PlayerTestRule.VIDEO;
import static com.zt.player.PlayerTestRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.utils.ScreenUtils;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.PlayerTestRule;
import com.zt.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashVideoViewTest {
    @Rule
    public PlayerTestRule player = new PlayerTestRule();

    @Test
    public void fillsTheScreenLoopsWithoutControlsAndStopsWhenTakenAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashVideoView view = new SplashVideoView(activity);
        // The layout params start as MATCH_PARENT; after playback begins they must hold the
        // screen's pixel width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(view);
        view.setVideoPath(VIDEO);
        // Starts playback as a tap on the start button would.
        view.handleStartBtnClick();
        idle(200);
        assertTrue(view.isPlaying());
        assertEquals(ScreenUtils.getScreenWidth(activity), view.getLayoutParams().width);
        assertEquals(ScreenUtils.getScreenHeight(activity), view.getLayoutParams().height);
        // Each of these parts of the player layout must be GONE while the splash plays.
        for (int id : new int[]{R.id.layout_top, R.id.layout_bottom, R.id.thumbView, R.id.loading, R.id.video_replay_layout}) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
        assertFalse(view.findViewById(R.id.start).isShown());

        // Playback must still be going after 12 s of looper time.
        idle(12000);
        assertTrue(view.isPlaying());

        // Replacing the content view detaches the video view, which must stop playback and reset
        // its state.
        activity.setContentView(new View(activity));
        assertFalse(view.isPlaying());
        assertEquals(BaseIjkVideoView.STATE_NORMAL, view.getCurrentState());
    }
}
