/*
 * A test that opens room 3001 through LiveShoppingActivityTest.open and switches to the third tab
 * so that LiveLinkFragment builds its web view. The test plays the two players against each other.
 * A cloudjs play message from the page pauses the room video without echoing a pause back.
 * Restarting the room video loads javascript:pauseVideo() into the page. Last, with the first tab
 * showing, it posts a comment event and plays again, and checks that EventBus logged no error.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.idle;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity;
import com.drabetro.cloud.cjy.live.fragment.LiveLinkFragment;
import com.drabetro.cloud.cjy.live.view.LiveVideoView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The room's web tab and the room's video take turns: one playing pauses the other. */
@RunWith(RobolectricTestRunner.class)
public class LiveLinkFragmentTest {

    @Test
    public void pageVideoAndLiveVideoPauseEachOther() throws Exception {
        LiveTestSupport.setUp();
        LiveShoppingActivity room = LiveShoppingActivityTest.open(item("3001")).get();
        LiveVideoView video = room.findViewById(R.id.videoView);
        ViewPager pager = room.findViewById(R.id.viewpager);
        // Page 2 is the web tab; idling lets the pager create the fragment and its view before it
        // is looked up.
        pager.setCurrentItem(2);
        idle(500);
        LiveLinkFragment about = (LiveLinkFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveLinkFragment).findFirst().get();
        // The webView id names a container, and the actual WebView is its first child.
        WebView page = (WebView) ((ViewGroup) about.requireView().findViewById(R.id.webView)).getChildAt(0);
        await(video::isPlaying);

        // Calling the client directly acts as the page reporting that its own video started
        // playing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://postVideoInfo?state=play");
        idle(100);
        assertFalse(video.isPlaying());
        // Pausing the room video in response must not send pauseVideo back, which would also stop
        // the page's video.
        assertNotEquals("javascript:pauseVideo()", shadowOf(page).getLastLoadedUrl());

        // Restarting the room video is the event that should pause the page's video.
        video.startIfReady();
        idle(500);
        await(video::isPlaying);
        assertEquals("javascript:pauseVideo()", shadowOf(page).getLastLoadedUrl());

        // tabs off screen have no view: a sent comment (chat tab) and the next play (web tab) pass them by
        EventBus.getDefault().post(new EBLiveCommentEntity(true));
        pager.setCurrentItem(0);
        idle(500);
        video.pause();
        video.startIfReady();
        idle(500);
        await(video::isPlaying);
        // A subscriber that threw would show up as an error logged under EventBus.TAG, so no error
        // means the handlers coped with tabs that have no view.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().noneMatch(log -> log.type == Log.ERROR));
    }
}
