/*
 * Opens the horizontal short-video screen with a first page of ten items and checks playback
 * through swipe, load more and refresh. setUp registers media for twelve URLs so the shadow media
 * player can prepare any of them. waitFor advances the main looper while the global
 * IjkVideoPlayerManager reports which player and position are current.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.stub.server.CmsStubServer;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.ListIjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HorizontalTikTokVideoActivityTest {

    private static String video(int i) {
        // %02d pads to two digits, so 1 gives .../s01.mp4 and 12 gives .../s12.mp4.
        return String.format("http://127.0.0.1/video/s%02d.mp4", i);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 passes of 20 ms looper time plus a 20 ms sleep, about 5 s of each.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        CmsStubServer.shared();
        for (int i = 1; i <= 12; i++) {
            // Each URL gets a 10 000 ms duration and a 100 ms preparation delay. Twelve covers the
            // first page's ten plus the two that loading more adds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(i)), new ShadowMediaPlayer.MediaInfo(10000, 100));
        }
    }

    @Test
    public void swipeLoadMoreAndRefresh() throws InterruptedException {
        // As the short-video module opens it: its first page of videos, the one tapped, page 2 next.
        ArrayList<NewItem> firstPage = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            NewItem item = new NewItem();
            item.setTitle("Short video " + i);
            item.setUrl(video(i));
            firstPage.add(item);
        }
        // position 1 is the tapped item, so playback starts at index 1, the second video; page 2
        // is the next page to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizontalTikTokVideoActivity.class)
                .putExtra("list", firstPage).putExtra("position", 1).putExtra("page", 2)
                .putExtra("contentId", "301").putExtra("menuId", 13);
        HorizontalTikTokVideoActivity activity = Robolectric.buildActivity(HorizontalTikTokVideoActivity.class, intent).setup().get();
        waitFor(() -> IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer() != null
                && IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer().isPlaying());
        ListIjkVideoView player = IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer();
        assertEquals(video(2), player.getVideoUrl());

        // Scrolling by one full height moves to index 2, so video(3) plays and the manager's
        // position becomes 2.
        activity.recyclerView.scrollBy(0, activity.recyclerView.getHeight());
        waitFor(() -> video(3).equals(player.getVideoUrl()) && player.isPlaying());
        assertEquals(2, IjkVideoPlayerManager.getInstance().getCurrPos());

        // autoLoadMore and autoRefresh start only from the None state, so each one waits for
        // earlier loading to end.
        waitFor(() -> activity.refreshLayout.getState() == RefreshState.None);
        activity.refreshLayout.autoLoadMore();
        // Ten items plus two from page 2 give 12, the last being video(12) at index 11.
        waitFor(() -> activity.videoAdapter.getItemCount() == 12);
        assertEquals(video(12), activity.videoAdapter.getItem(11).getUrl());

        waitFor(() -> activity.refreshLayout.getState() == RefreshState.None);
        activity.refreshLayout.autoRefresh();
        // Refresh replaces the list with the first ten items again and restarts at position 0, so
        // video(1) plays.
        waitFor(() -> IjkVideoPlayerManager.getInstance().getCurrPos() == 0
                && IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer() != null
                && IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer().isPlaying());
        assertEquals(10, activity.videoAdapter.getItemCount());
        assertEquals(video(1), IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer().getVideoUrl());

        activity.finish();
    }
}
