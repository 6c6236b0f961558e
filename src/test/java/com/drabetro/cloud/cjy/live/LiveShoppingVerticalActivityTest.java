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

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.live.view.LiveShoppingVideoView;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The portrait room, opened from a live item of appstyle "vertical" through the app's dispatcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingVerticalActivityTest {

    @Before
    public void setUp() {
        LiveTestSupport.setUp();
    }

    private static LiveShoppingVerticalActivity open(String contentId) throws InterruptedException {
        NewItem item = LiveTestSupport.item(contentId);
        item.setAppstyle("vertical");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(host, item);
        LiveShoppingVerticalActivity room = Robolectric.buildActivity(LiveShoppingVerticalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> room.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return room;
    }

    private static String text(android.app.Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void roomShowsTheLiveWithSeatsDialogsAndLikes() throws Exception {
        LiveShoppingVerticalActivity room = open("3001");
        assertEquals("Autumn fruit fair", text(room, R.id.liveTitleView));
        assertTrue(text(room, R.id.viewersView).startsWith("Watching: "));

        room.findViewById(R.id.moreSeatsLayout).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        ((ViewGroup) seats.findViewById(R.id.moreSeatsLayout)).getChildAt(1).performClick();
        assertEquals(ORCHARD, ((LiveShoppingVideoView) room.findViewById(R.id.videoView)).getVideoUrl());

        room.findViewById(R.id.desBtn).performClick();
        assertEquals("About", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV)).getText().toString());

        room.findViewById(R.id.commentBtn).performClick();
        Intent comments = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveCommentDialogActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3001", ((NewItem) comments.getSerializableExtra("newItem")).getContentid());
        room.findViewById(R.id.shoppingBtn).performClick();
        Intent goods = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveGoodsDialogActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("Goods", goods.getStringExtra("title"));

        signIn(room, "1", "Demo");
        String before = text(room, R.id.zanNumView);
        room.findViewById(R.id.zanBtn).performClick();
        await(() -> !text(room, R.id.zanNumView).equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(room, R.id.zanNumView)));
    }

    @Test
    public void trailerCountsDownThenTheLiveReplacesIt() throws Exception {
        long start = com.drabetro.stub.server.LiveRooms.startsIn("3002", 8);
        LiveShoppingVerticalActivity room = open("3002");
        assertEquals(View.VISIBLE, room.findViewById(R.id.noticeLayout).getVisibility());
        while (System.currentTimeMillis() < start) {
            Thread.sleep(50);
        }
        LiveTestSupport.idle(9000);
        await(() -> room.findViewById(R.id.noticeLayout).getVisibility() == View.GONE);
        assertEquals(LiveTestSupport.TEA, ((LiveShoppingVideoView) room.findViewById(R.id.videoView)).getVideoUrl());
    }

    @Test
    public void bannedLiveShowsTheStreamStateAndGoesBack() throws Exception {
        LiveShoppingVerticalActivity room = open("3003");
        assertEquals(View.VISIBLE, room.findViewById(R.id.streamStateLayout).getVisibility());
        assertEquals("This live broke the rules", text(room, R.id.streamStateTV));
        room.findViewById(R.id.streamStateBtn).performClick();
        assertTrue(room.isFinishing());
    }
}
