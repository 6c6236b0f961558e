/*
 * Tests the floating tiny-window video that IjkVideoPlayerManager.tinyVideoPlayer opens through
 * NewsItemFloatVideoService, with overlay permission switched on and off by ShadowSettings.
 * Robolectric only records started services, so the test takes the recorded intent and builds the
 * service from it. The player itself is handed over on EventBus as a sticky EBFloatVideoEntity.
 * The 300 ms waits after tinyVideoPlayer matter: the last test shows that pausing before they pass
 * opens no window.
 */
package com.zt.player;

import static com.zt.player.PlayerTestRule.VIDEO;
import static com.zt.player.PlayerTestRule.VIDEO2;
import static com.zt.player.PlayerTestRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class FloatVideoTest {
    @Rule
    public PlayerTestRule player = new PlayerTestRule();

    @Test
    public void tinyWindowPlaysGoesFullAndBackAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkVideoPlayerManager.getInstance().tinyVideoPlayer(VIDEO, activity);
        // The manager starts the service instead of adding the view itself. Robolectric only
        // records that start.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NewsItemFloatVideoService.class.getName(), started.getComponent().getClassName());
        // The 300 ms must pass before the service is built, or no float video would have been
        // handed over yet.
        idle(300);
        // Runs onCreate and one onStartCommand, which add the float view to the window manager.
        ServiceController<NewsItemFloatVideoService> controller = Robolectric.buildService(NewsItemFloatVideoService.class, started).create().startCommand(0, 1);
        NewsItemFloatVideoService service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        NewsItemFloatVideo video = (NewsItemFloatVideo) service.videoView;
        assertTrue(windows.getViews().contains(video));
        assertTrue(video.isTinyWindow());
        // In tiny mode, the window width is the view's tinyVideoWidth.
        assertEquals(video.tinyVideoWidth, ((WindowManager.LayoutParams) video.getLayoutParams()).width);
        idle(200);
        // 200 ms covers the 100 ms preparation time that PlayerTestRule registers.
        assertTrue(video.isPlaying());

        video.fullScreenBtn.performClick();
        idle(300);
        assertTrue(service.isTinyFullScreen);
        // Full screen widens the same window to MATCH_PARENT instead of opening a new one.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((WindowManager.LayoutParams) video.getLayoutParams()).width);
        // Going back to tiny takes effect at once, with no looper idle needed.
        video.tinyWindowBtnInFullScreen.performClick();
        assertFalse(service.isTinyFullScreen);
        assertFalse(video.isFullScreen);
        assertTrue(windows.getViews().contains(video));

        // Closing removes the window, stops playback, clears service.videoView and stops the
        // service.
        video.getTinyCloseBtnRight().performClick();
        assertFalse(windows.getViews().contains(video));
        assertFalse(video.isPlaying());
        assertNull(service.videoView);
        assertEquals(NewsItemFloatVideoService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void withoutOverlayPermissionItAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkVideoPlayerManager.getInstance().tinyVideoPlayer(VIDEO, activity);
        // Discards the recorded service start so the next check reads the permission request.
        shadowOf(activity).getNextStartedService();
        // Without overlay permission, the app opens the system screen that grants it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Granted, another video asked for: the float view kept from the first call plays it.
        ShadowSettings.setCanDrawOverlays(true);
        // The second call comes after permission is granted and reuses the float view kept from
        // the first call.
        IjkVideoPlayerManager.getInstance().tinyVideoPlayer(VIDEO2, activity);
        idle(300);
        // removeStickyEvent also clears the process-wide sticky event, so it cannot reach the
        // other tests.
        assertEquals(VIDEO2, EventBus.getDefault().removeStickyEvent(EBFloatVideoEntity.class).videoView.getVideoUrl());
        IjkVideoPlayerManager.getInstance().destory();
    }

    @Test
    public void leavingWithin300msOpensNoTinyWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkVideoPlayerManager.getInstance().tinyVideoPlayer(VIDEO, activity);
        // The pause comes before the 300 ms pass, so no float view is ever handed over.
        IjkVideoPlayerManager.getInstance().onPause();
        idle(300);
        assertNull(EventBus.getDefault().getStickyEvent(EBFloatVideoEntity.class));
    }
}
