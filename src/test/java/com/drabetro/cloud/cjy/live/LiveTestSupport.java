/*
 * Shared helpers for the live tests. setUp starts the shared stub server and registers the three
 * stream URLs with ShadowMediaPlayer, so the room players can prepare them. item and intent build
 * the NewItem that a room opens with. idle and settle drive the main looper's clock, and row turns
 * a list row into text. points asks the server for a member's points through the app's own request
 * client and blocks until it answers.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.stub.server.CmsStubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The server stand-in, the rooms' streams known to the host's player, room items, list rows. */
public class LiveTestSupport {
    /**
     * The tests compare the room player's video URL against these three streams.
     */
    static final String MAIN = "http://127.0.0.1/live/3001-main.m3u8";
    static final String ORCHARD = "http://127.0.0.1/live/3001-orchard.m3u8";
    static final String TEA = "http://127.0.0.1/live/3002-main.m3u8";

    static void setUp() {
        CmsStubServer.shared();
        for (String url : new String[]{MAIN, ORCHARD, TEA}) {
            // Each stream is one hour long (3600000 ms) and prepares after 100 ms; the shadow
            // player rejects any data source it has no media info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 100));
        }
    }

    static NewItem item(String contentId) {
        NewItem item = new NewItem();
        // The site id "10121" matches the site id in the socket events that the room tests post.
        item.setAppid(1060);
        item.setContentid(contentId);
        item.setSiteid("10121");
        item.setTitle("Live " + contentId);
        return item;
    }

    static Intent intent(Class<? extends Activity> screen, String contentId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("newItem", item(contentId));
    }

    static void idle(long ms) {
        // Runs every main-looper task due within ms of looper time, without any real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for done while the main looper's clock runs (the refresh layout's animations). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms looper time plus 20 ms of real sleep: about 5 s on both
        // clocks, so answers from other threads can arrive while animations advance.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue("not settled in time", done.getAsBoolean());
    }

    /** Loads the next page as the list's end does, once the refresh layout is idle. */
    static void loadMore(SmartRefreshLayout refresh) throws InterruptedException {
        settle(() -> refresh.getState() == RefreshState.None);
        // The next page is requested only once the layout is back in state None, as when the list
        // reaches its end.
        refresh.autoLoadMore();
    }

    /** The texts of the row at position, drawn by the list's adapter. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int position) {
        // A fresh holder is created and bound, so this works even if the list was never laid out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        // Non-empty texts are joined with "|" in depth-first order; a row with only the text "Lin
        // : Hello" returns just that.
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A TextView with empty text is skipped and not descended into, because a TextView is not
        // a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The member's points, as the server has them now. */
    public static int points(String memberId) {
        // The array lets the callback write the result. -1 means no answer yet, and onFailure
        // leaves it at -1, so only a success ends the wait.
        int[] points = {-1};
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, JSONObject.class,
                new CmsSubscriber<JSONObject>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        points[0] = answer.getIntValue("integral");
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        try {
            await(() -> points[0] >= 0);
        } catch (InterruptedException e) {
            // Interruption is turned into an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        return points[0];
    }
}
