/*
 * Exercises the portrait live-shopping room under Robolectric against the shared stub server that
 * LiveTestSupport.setUp starts before each test. Most tests open the room through open(), which
 * lets the app's dispatcher pick the screen for a "vertical" item and waits for the first load to
 * end. Other tests build the activity straight from an intent so they can pause, stop and destroy
 * it. The tests cover seat switching, the about dialog, the comment and goods screens, likes, a
 * trailer giving way to the live, the stream-state overlay, learning points, time logging and a
 * banned room. Two tests change room state on the server (streamStatus, takeOff) and set it back
 * afterwards.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.WebTestSupport.signIn;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.ORCHARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent;
import com.drabetro.cloud.cjy.live.view.LiveShoppingVideoView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.stub.server.LiveRooms;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The portrait room, opened from a live item of appstyle "vertical" through the app's dispatcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingVerticalActivityTest {

    @Before
    public void setUp() {
        // Registers the three room streams with the shadow player and makes sure the shared server
        // runs, before every test.
        LiveTestSupport.setUp();
    }

    /**
     * The plain host activity only captures the intent that ActivityUtils starts; the room is then
     * built from that intent, so the test fails if the dispatcher sends a "vertical" item
     * elsewhere.
     */
    private static LiveShoppingVerticalActivity open(String contentId) throws InterruptedException {
        NewItem item = LiveTestSupport.item(contentId);
        item.setAppstyle("vertical");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(host, item);
        LiveShoppingVerticalActivity room = Robolectric.buildActivity(LiveShoppingVerticalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Returns only after the loading view is GONE, so every assertion below sees the result of
        // the room's first load.
        await(() -> room.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return room;
    }

    private static String text(android.app.Activity room, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void roomShowsTheLiveWithSeatsDialogsAndLikes() throws Exception {
        LiveShoppingVerticalActivity room = open("3001");
        assertEquals("Autumn fruit fair", text(room, R.id.liveTitleView));
        assertTrue(text(room, R.id.viewersView).startsWith("Watching: "));

        // The seats dialog lists the room's seats; clicking child 1 of its layout must switch the
        // player to the ORCHARD stream.
        room.findViewById(R.id.moreSeatsLayout).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        ((ViewGroup) seats.findViewById(R.id.moreSeatsLayout)).getChildAt(1).performClick();
        assertEquals(ORCHARD, ((LiveShoppingVideoView) room.findViewById(R.id.videoView)).getVideoUrl());

        // The description button opens a dialog rather than a screen, so the latest shown dialog
        // is read for its "About" title.
        room.findViewById(R.id.desBtn).performClick();
        assertEquals("About", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV)).getText().toString());

        // Comments and goods open as separate activities; their intents carry the room's own item
        // (content id "3001") and a "Goods" title.
        room.findViewById(R.id.commentBtn).performClick();
        Intent comments = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveCommentDialogActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3001", ((NewItem) comments.getSerializableExtra("newItem")).getContentid());
        room.findViewById(R.id.shoppingBtn).performClick();
        Intent goods = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveGoodsDialogActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("Goods", goods.getStringExtra("title"));

        // Liking needs a signed-in member. The count is read first, the await waits for any
        // change, and the assertion checks that it rose by exactly one, e.g. "12" to "13".
        signIn(room, "1", "Demo");
        String before = text(room, R.id.zanNumView);
        room.findViewById(R.id.zanBtn).performClick();
        await(() -> !text(room, R.id.zanNumView).equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(room, R.id.zanNumView)));
    }

    @Test
    public void trailerCountsDownThenTheLiveReplacesIt() throws Exception {
        // The server schedules room 3002 to start 8 seconds from now and returns that start time
        // in epoch milliseconds, which the loop below compares against the wall clock.
        long start = com.drabetro.stub.server.LiveRooms.startsIn("3002", 8);
        LiveShoppingVerticalActivity room = open("3002");
        assertEquals(View.VISIBLE, room.findViewById(R.id.noticeLayout).getVisibility());
        while (System.currentTimeMillis() < start) {
            Thread.sleep(50);
        }
        // The server's start time has passed in real time, but the room's countdown runs on the
        // main looper, so 9 s of looper time is run to cover the 8 s trailer.
        LiveTestSupport.idle(9000);
        await(() -> room.findViewById(R.id.noticeLayout).getVisibility() == View.GONE);
        assertEquals(LiveTestSupport.TEA, ((LiveShoppingVideoView) room.findViewById(R.id.videoView)).getVideoUrl());
    }

    @Test
    public void seatsAndReloadsShowTheStreamStateTheyHave() throws Exception {
        LiveShoppingVerticalActivity room = open("3001");
        View overlay = room.findViewById(R.id.streamStateLayout);
        room.findViewById(R.id.moreSeatsLayout).performClick();
        ViewGroup seats = ShadowDialog.getLatestDialog().findViewById(R.id.moreSeatsLayout);
        // Seat 1 is chosen first, so the reload below applies while that seat is shown.
        seats.getChildAt(1).performClick();
        // Changes the stream status the server reports for room 3001; the finally block restores
        // the 1, 2 values the other tests rely on.
        LiveRooms.streamStatus("3001", 1, 3);
        try {
            // Posts the same event the socket would deliver for this room and site, so the room
            // reloads and picks up the new status.
            EventBus.getDefault().post(new LiveWebSocketEvent("3001", "10121", "{\"notice\":\"live_stream_refresh\"}"));
            await(() -> overlay.getVisibility() == View.VISIBLE);
            room.findViewById(R.id.moreSeatsLayout).performClick();
            // The seat assertions run without waiting: switching to seat 0 hides the overlay at
            // once, and switching back to seat 1 shows it again, without a new load.
            seats.getChildAt(0).performClick();
            assertEquals(View.GONE, overlay.getVisibility());
            room.findViewById(R.id.moreSeatsLayout).performClick();
            seats.getChildAt(1).performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
        } finally {
            LiveRooms.streamStatus("3001", 1, 2);
        }
    }

    @Test
    public void learningResumesAfterAPauseDuringTheTrailer() throws Exception {
        // The live starts an hour away, so the trailer stays up for the whole test.
        LiveRooms.startsIn("3002", 3600);
        // The room opens with no member signed in, and a member signs in only after the load.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
        NewItem item = LiveTestSupport.item("3002");
        item.setTask_id(2);
        ActivityController<LiveShoppingVerticalActivity> room = Robolectric.buildActivity(LiveShoppingVerticalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveShoppingVerticalActivity.class).putExtra("newItem", item)).setup();
        await(() -> room.get().findViewById(R.id.loadingView).getVisibility() == View.GONE);
        signIn(room.get(), "1", "Demo");
        // The member's server-side points are read before the room is paused and resumed.
        int before = LiveTestSupport.points("1");
        // learning counts a minute from the start while nothing is touched: one point
        room.pause().resume();
        // 90 s of looper time passes the one minute that earns the point; the point is expected
        // only after the room is destroyed.
        LiveTestSupport.idle(90000);
        room.pause().stop().destroy();
        await(() -> LiveTestSupport.points("1") == before + 1);
    }

    @Test
    public void leavingAfterAFailedLoadLogsTheTimeSpent() throws Exception {
        // Removes room 3002 from the server and keeps its JSON, so the room's load fails.
        JSONObject tea = LiveRooms.takeOff("3002");
        ActivityController<LiveShoppingVerticalActivity> room = Robolectric.buildActivity(LiveShoppingVerticalActivity.class,
                LiveTestSupport.intent(LiveShoppingVerticalActivity.class, "3002")).setup();
        LoadingView loading = room.get().findViewById(R.id.loadingView);
        // Waits for the loading view to stop loading, which marks the end of the failed request.
        await(() -> !loading.isLoading());
        // The room is put back right after the failed load, so later tests find it again; the open
        // room does not reload.
        LiveRooms.putBack(tea);
        // The logged entries are counted before leaving, so the new entry is the one at index
        // logs.
        int logs = LiveRooms.logged("3002").size();
        room.pause().stop().destroy();
        await(() -> LiveRooms.logged("3002").size() > logs);
        // The room was open only for a short time, so the logged time must be under 60000 ms.
        assertTrue(LiveRooms.logged("3002").get(logs) < 60000);
    }

    @Test
    public void bannedLiveShowsTheStreamStateAndGoesBack() throws Exception {
        // Room 3003 is served as banned, so the stream-state overlay shows the rules message right
        // after loading.
        LiveShoppingVerticalActivity room = open("3003");
        assertEquals(View.VISIBLE, room.findViewById(R.id.streamStateLayout).getVisibility());
        assertEquals("This live broke the rules", text(room, R.id.streamStateTV));
        // The overlay's button must finish the room.
        room.findViewById(R.id.streamStateBtn).performClick();
        assertTrue(room.isFinishing());
    }
}
