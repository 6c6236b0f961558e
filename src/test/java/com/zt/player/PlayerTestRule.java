/*
 * Registers VIDEO and VIDEO2 with ShadowMediaPlayer before each test, so players built for these
 * urls can prepare and play them.
 */
package com.zt.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Tells the host's player (Robolectric's ShadowMediaPlayer) about the test videos: 10 s long,
 * prepared after 100 ms.
 */
public class PlayerTestRule extends ExternalResource {
    public static final String VIDEO = "http://127.0.0.1/video/a.mp4";
    public static final String VIDEO2 = "http://127.0.0.1/video/b.mp4";

    @Override
    protected void before() {
        for (String url : new String[]{VIDEO, VIDEO2}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 100));
        }
    }

    public static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
