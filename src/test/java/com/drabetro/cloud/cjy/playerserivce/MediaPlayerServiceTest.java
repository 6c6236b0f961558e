/*
 * Drives MediaPlayerService with EventBus commands and checks the player and notifications through
 * Robolectric shadows. setUp posts a sticky play command before creating the service, so the
 * service must pick the command up when it subscribes. A create listener records every MediaPlayer
 * the service makes, and current() returns the newest one. tearDown clears sticky events, so the
 * next test's service does not start on an old command, and then destroys the service.
 */
package com.drabetro.cloud.cjy.playerserivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.drabetro.cloud.cjy.live.view.LiveRoomAudioView;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    /**
     * Registered as 60 s of audio that prepares after 100 ms.
     */
    private static final String AUDIO = "http://127.0.0.1/audio/a.mp3";
    /**
     * Filled by the shadow player's create listener in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<MediaPlayerService> controller;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // As the web page's postAudioUrl does it: the command first, the service started after it.
        EventBus.getDefault().postSticky(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, AUDIO));
        // Only create() is called, with no start command, so playback has to come from the sticky
        // event.
        controller = Robolectric.buildService(MediaPlayerService.class).create();
        notifications = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // 200 ms of looper time covers the 100 ms preparation delay, so playback has begun before
        // any test runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @After
    public void tearDown() {
        // Sticky events stay on the default bus between tests unless they are removed.
        EventBus.getDefault().removeAllStickyEvents();
        controller.destroy();
    }

    private MediaPlayer current() {
        // Throws IndexOutOfBoundsException if the service created no player.
        return players.get(players.size() - 1);
    }

    @Test
    public void playsInTheForegroundWithItsNotification() {
        assertTrue(current().isPlaying());
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNotNull(notifications.getNotificationChannel("notification_drabetro"));
    }

    @Test
    public void seekGoesToTheSecondAsked() {
        // The seek value is in seconds: 30 must put the player at 30000 ms or later.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current().getCurrentPosition() >= 30000);
    }

    @Test
    public void progressShownByTheLiveRoomAudioViewSeeksNothing() {
        // Updating the audio view with a UI entity (60, 30) must only show that progress; the
        // player stays before 30000 ms.
        new LiveRoomAudioView(controller.get()).updateAudioState(new EBAudioUIEntity(AudioPlayerType.SERVICE_UPDATE_NAME, AUDIO, 60, 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current().getCurrentPosition() < 30000);
    }

    @Test
    public void releaseStopsAndTakesTheNotificationAway() {
        MediaPlayer playing = current();
        // Release stops playback and removes the notification but keeps the service running, so a
        // later play command can play again.
        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_RELEASE, null));
        assertFalse(playing.isPlaying());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, AUDIO));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(current().isPlaying());
    }

    @Test
    public void clearStopsTheService() {
        // Clear, unlike release, stops the service itself.
        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_CLEAR_PLAYER, null));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void otherCommandsAndEmptyUrlsChangeNothing() {
        // A prepared event posted as a command and a play command with an empty URL are both
        // ignored: one player, still playing, notification 0x11 still posted.
        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PREPARED, AUDIO));
        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, ""));
        assertEquals(1, players.size());
        assertTrue(current().isPlaying());
        assertNotNull(shadowOf(notifications).getNotification(0x11));
    }
}
