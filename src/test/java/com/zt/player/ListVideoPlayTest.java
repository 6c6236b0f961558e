/*
 * Plays videos in the rows of a 40-row RecyclerView through the IjkVideoPlayerManager singleton,
 * by list, container id and position. Each row holds one FrameLayout with the CONTAINER id, and
 * the manager places its single player inside the one for the chosen row. The tests check that the
 * player moves between rows, pauses with the page, is released when its row scrolls away, hides
 * the row picture, and goes full screen and back. tearDown destroys the manager's state after
 * every test, because the singleton outlives each test.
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
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListVideoPlayTest {
    /**
     * One id for every row's container, so the manager can find it inside any row.
     */
    private static final int CONTAINER = View.generateViewId();
    @Rule
    public PlayerTestRule player = new PlayerTestRule();
    private final IjkVideoPlayerManager manager = IjkVideoPlayerManager.getInstance();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(activity);
                // Rows are 200 px high, so a scroll of 200 * 20 = 4000 px moves past 20 rows.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                FrameLayout container = new FrameLayout(activity);
                container.setId(CONTAINER);
                row.addView(container);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 40 rows is more than fit on screen, so row 0 can be scrolled fully out of view.
                return 40;
            }
        });
        list.addOnScrollListener(new RecyclerViewVideoOnScrollListener(list, null, true, true));
        activity.setContentView(list);
        // Lets layout run so that the first rows exist for findViewByPosition.
        idle(10);
    }

    @After
    public void tearDown() {
        // Resets the singleton manager so the next test starts with no player.
        manager.destory();
    }

    private ViewGroup container(int position) {
        // Works only for rows that are laid out; findViewByPosition returns null for the others.
        return list.getLayoutManager().findViewByPosition(position).findViewById(CONTAINER);
    }

    @Test
    public void rowPlaysAndPausesOnLeavingThePage() {
        manager.recyclerViewVideoPlayer(list, CONTAINER, 1, VIDEO, "title", null, null, false);
        ListIjkVideoView view = manager.getCurrentVideoPlayer();
        assertSame(container(1), view.getParent());
        // Right after the call the player is still preparing. The registered 100 ms preparation
        // has not yet passed.
        assertEquals(BaseIjkVideoView.STATE_PREPARING, view.getCurrentState());
        idle(200);
        assertTrue(view.isPlaying());
        // Advancing the clock 200 ms moves the playback position past zero.
        assertTrue(view.getCurrentPosition() > 0);

        manager.onPause();
        assertFalse(view.isPlaying());
        assertEquals(BaseIjkVideoView.STATE_PAUSE, view.getCurrentState());
    }

    @Test
    public void onePlayerAtATimeMovesToTheNewRow() {
        manager.recyclerViewVideoPlayer(list, CONTAINER, 0, VIDEO, "a", null, null, false);
        ListIjkVideoView first = manager.getCurrentVideoPlayer();
        idle(200);
        manager.recyclerViewVideoPlayer(list, CONTAINER, 2, VIDEO2, "b", null, null, false);
        // The same player object is reused: it is detached from row 0, attached to row 2 and given
        // the new url.
        assertSame(first, manager.getCurrentVideoPlayer());
        assertEquals(0, container(0).getChildCount());
        assertSame(container(2), first.getParent());
        assertEquals(VIDEO2, first.getVideoUrl());
        idle(200);
        assertTrue(first.isPlaying());
        // The manager now reports row 2 as its current position.
        assertEquals(2, manager.getCurrPos());
    }

    @Test
    public void scrollingTheRowOutReleasesThePlayer() {
        manager.recyclerViewVideoPlayer(list, CONTAINER, 0, VIDEO, "a", null, null, false);
        ListIjkVideoView view = manager.getCurrentVideoPlayer();
        idle(200);
        // Scrolls 20 rows down, so row 0 leaves the screen and the scroll listener sees it go.
        list.scrollBy(0, 200 * 20);
        idle(10);
        assertNull(view.getParent());
        // Release returns the player to STATE_NORMAL as well as detaching it.
        assertEquals(BaseIjkVideoView.STATE_NORMAL, view.getCurrentState());
        assertFalse(view.isPlaying());
    }

    @Test
    public void momentsPlayerHidesTheRowPictureOncePlaying() {
        ImageView picture = new ImageView(activity);
        manager.recyclerViewMomentsVideoPlayer(list, CONTAINER, 0, VIDEO, "a", null, null, false, picture);
        MomentsListVideoView view = manager.getCurrentMomentsVideoPlayer();
        // Waits 400 ms, longer than the list tests, before expecting the picture to be hidden.
        idle(400);
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, picture.getVisibility());
        // The start button is INVISIBLE rather than GONE while the video plays.
        assertEquals(View.INVISIBLE, view.startButton.getVisibility());

        manager.recyclerViewMomentsVideoPlayer(list, CONTAINER, 2, VIDEO2, "b", null, null, false, picture);
        assertSame(view, manager.getCurrentMomentsVideoPlayer());
        assertSame(container(2), view.getParent());
    }

    @Test
    public void fullScreenAndBack() {
        manager.recyclerViewVideoPlayer(list, CONTAINER, 0, VIDEO, "a", null, null, false);
        ListIjkVideoView view = manager.getCurrentVideoPlayer();
        idle(200);
        // Full screen moves the player into the activity's content view and asks for landscape.
        view.fullScreenBtn.performClick();
        assertTrue(manager.isFullScreen());
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals(View.VISIBLE, view.backBtn.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The back key is consumed only while in full screen: it returns true here and false once
        // the player is back in its row.
        assertTrue(manager.onBackKeyPressed());
        assertFalse(manager.isFullScreen());
        assertSame(container(0), view.getParent());
        assertEquals(View.GONE, view.backBtn.getVisibility());
        assertTrue(view.isPlaying());
        assertFalse(manager.onBackKeyPressed());
    }
}
