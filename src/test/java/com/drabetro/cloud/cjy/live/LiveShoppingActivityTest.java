/*
 * Robolectric tests of the landscape live room. setUp resets the live support and signs out by
 * clearing the account. open() sends an item through ActivityUtils.startNewsDetailActivity, checks
 * that it chose LiveShoppingActivity, builds the room from that intent and waits for the title,
 * which marks the detail as loaded; LiveLinkFragmentTest uses it too. The tests cover the tabs,
 * seats, chat service, barrage toggle, disclaimer, share and like. They also cover sign-in before
 * commenting, a chosen seat surviving refresh, socket frame filtering by room, the trailer
 * countdown, and key handling.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.WebTestSupport.signIn;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.MAIN;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.ORCHARD;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.TEA;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.idle;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.item;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService;
import com.drabetro.cloud.cjy.live.view.LiveVideoView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.stub.server.LiveRooms;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The landscape room: opened from an item of the live app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingActivityTest {

    @Before
    public void setUp() {
        LiveTestSupport.setUp();
        // A null account means each test starts signed out, which the commenting test relies on
        // for its first tap.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
    }

    /** An item of the live app opens the room through the app's dispatcher; the detail loaded. */
    static ActivityController<LiveShoppingActivity> open(NewItem item) throws InterruptedException {
        // This plain Activity exists only as the host whose started intents can be inspected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(host, item);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveShoppingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LiveShoppingActivity> room = Robolectric.buildActivity(LiveShoppingActivity.class, started).setup();
        TextView title = room.get().findViewById(R.id.live_tiny_title);
        // The detail loads asynchronously, and a non-empty title is the sign that it has arrived.
        await(() -> title.getText().length() > 0);
        return room;
    }

    static LiveVideoView video(Activity room) {
        return room.findViewById(R.id.videoView);
    }

    @Test
    public void roomShowsTheLiveAndItsTabs() throws Exception {
        LiveShoppingActivity room = open(item("3001")).get();
        assertEquals("Autumn fruit fair", ((TextView) room.findViewById(R.id.live_tiny_title)).getText().toString());
        assertEquals("Live", ((TextView) room.findViewById(R.id.statusView)).getText().toString());
        ViewPager pager = room.findViewById(R.id.viewpager);
        assertEquals("Chat Goods About", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2));
        // Room 3001 has two seats; the seat test taps the second one, at index 1.
        assertEquals(2, ((ViewGroup) room.findViewById(R.id.liveSeatsView)).getChildCount());
        assertEquals(MAIN, video(room).getVideoUrl());
        // The room starts the chat socket service for its own live id.
        Intent chat = shadowOf(room).getNextStartedService();
        assertEquals(LiveWebSocketService.class.getName(), chat.getComponent().getClassName());
        assertEquals("3001", chat.getStringExtra("liveId"));

        room.findViewById(R.id.barrageControlBtn).performClick();
        assertEquals(View.GONE, video(room).findViewById(R.id.barrageView).getVisibility());

        room.findViewById(R.id.disclaimerView).performClick();
        Intent disclaimer = shadowOf(room).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertEquals("<p>Prices are set by the sellers.</p>", disclaimer.getStringExtra("html"));

        room.findViewById(R.id.shareBtn).performClick();
        ((GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The latest share is the last one in the list of taken shares.
        Platform.ShareParams share = ShareSDK.getTakenShares().get(ShareSDK.getTakenShares().size() - 1);
        assertEquals("Wechat", share.getPlatform());
        assertEquals("Autumn fruit fair", share.getTitle());

        // Liking needs a signed-in member, so the test signs in only now, after the signed-out
        // checks above.
        signIn(room, "1", "Demo");
        TextView likes = room.findViewById(R.id.zanNumView);
        String before = likes.getText().toString();
        room.findViewById(R.id.zanNumView).performClick();
        await(() -> !likes.getText().toString().equals(before));
        // The count must rise by exactly one; parseInt also fails the test if the text is not a
        // number.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes.getText().toString()));
    }

    @Test
    public void commentingAsksForSignInFirst() throws Exception {
        LiveShoppingActivity room = open(item("3001")).get();
        View comment = room.findViewById(R.id.bottomLayout).findViewById(R.id.commentView);
        // setUp signed the member out, so the first tap leads to LoginActivity instead of the
        // reply screen.
        comment.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        signIn(room, "1", "Demo");
        comment.performClick();
        Intent reply = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("3001", reply.getStringExtra("liveid"));
    }

    @Test
    public void chosenSeatStaysAcrossReloadsWithItsNewState() throws Exception {
        LiveShoppingActivity room = open(item("3001")).get();
        ((ViewGroup) room.findViewById(R.id.liveSeatsView)).getChildAt(1).performClick();
        assertEquals(ORCHARD, video(room).getVideoUrl());
        TextView reads = room.findViewById(R.id.readNumView);
        String before = reads.getText().toString();
        // The refresh notice makes the room reload its detail. A changed read count shows the
        // reload finished, and the player must still be on the chosen seat.
        LiveWebSocketEvent refresh = new LiveWebSocketEvent("3001", "10121", "{\"notice\":\"live_stream_refresh\"}");
        EventBus.getDefault().post(refresh);
        await(() -> !reads.getText().toString().equals(before));
        assertEquals(ORCHARD, video(room).getVideoUrl());

        // This changes the room's stream status on the server, and the finally block restores it
        // so later tests sharing the server see the original status.
        LiveRooms.streamStatus("3001", 1, 3);
        try {
            EventBus.getDefault().post(refresh);
            await(() -> video(room).findViewById(R.id.disconnnectedLayout).getVisibility() == View.VISIBLE);
        } finally {
            LiveRooms.streamStatus("3001", 1, 2);
        }
    }

    @Test
    public void socketFramesAreBarrageOrRefreshNotice() throws Exception {
        LiveShoppingActivity room = open(item("3001")).get();
        RecyclerView barrage = (RecyclerView) ((ViewGroup) video(room).findViewById(R.id.barrageView)).getChildAt(0);
        // Three frames go out: a comment and an entry for this room, and an entry for room 3002
        // that this room must ignore.
        EventBus.getDefault().post(new LiveWebSocketEvent("3001", "10121",
                "{\"notice\":\"comment_refresh\",\"data\":{\"comment\":{\"name\":\"Lin\",\"content\":\"Hi\"}}}"));
        EventBus.getDefault().post(new LiveWebSocketEvent("3001", "10121",
                "{\"notice\":\"enter\",\"data\":{\"user\":{\"name\":\"Ann\"},\"message\":\"Ann came in\"}}"));
        EventBus.getDefault().post(new LiveWebSocketEvent("3002", "10121",
                "{\"notice\":\"enter\",\"data\":{\"user\":{\"name\":\"Bo\"},\"message\":\"Bo came in\"}}"));
        idle(10);
        // Two rows means the frame tagged for the other room was dropped.
        assertEquals(2, barrage.getAdapter().getItemCount());
        assertEquals("Lin : Hi", row(barrage, 0));
        // An entry row shows the user's name set apart from the rest of the message.
        assertEquals("Ann   came in", row(barrage, 1));

        TextView reads = room.findViewById(R.id.readNumView);
        String before = reads.getText().toString();
        EventBus.getDefault().post(new LiveWebSocketEvent("3001", "10121", "{\"notice\":\"live_stream_refresh\"}"));
        await(() -> !reads.getText().toString().equals(before));
        // A refresh notice reloads the room but adds no barrage row.
        assertEquals(2, barrage.getAdapter().getItemCount());
    }

    @Test
    public void trailerCountsDownToTheStartThenPlays() throws Exception {
        // startsIn returns the wall-clock start time that the loop below waits for.
        long start = LiveRooms.startsIn("3002", 8);
        LiveShoppingActivity room = open(item("3002")).get();
        LiveVideoView video = video(room);
        assertEquals(View.VISIBLE, video.findViewById(R.id.noticeLayout).getVisibility());
        assertEquals("The tasting starts soon", ((TextView) video.findViewById(R.id.noticeCenterTextView)).getText().toString());
        // In hh:mm:ss form, a prefix of 00:00:0 means less than ten seconds remain.
        assertTrue(((TextView) video.findViewById(R.id.centerCountdownView)).getText().toString().startsWith("00:00:0"));
        // Real time must pass because the start is compared with the system clock. idle(9000) then
        // advances the looper's clock so the countdown's delayed posts fire.
        while (System.currentTimeMillis() < start) {
            Thread.sleep(50);
        }
        idle(9000);
        await(() -> TEA.equals(video.getVideoUrl()));
    }

    @Test
    public void backClosesTheRoomAndOtherKeysAreNotTaken() throws Exception {
        LiveShoppingActivity room = open(item("3001")).get();
        // Returning false leaves volume keys to the system.
        assertFalse(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // A full back press is a down event followed by an up event, and the room must finish on
        // it.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }
}
