/*
 * Runs the room's chat service against the stub server's socket. The test opens the standard room,
 * builds the service from the intent the room started, and checks that a second start replaces and
 * closes the first client. It then connects a second client to room 3001 and sends frames. A
 * comment frame must appear as one barrage row, and a live_stream_refresh notice must change the
 * read count.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.item;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.URI;

/** The room's chat service on the stand-in's socket: a comment frame shows as barrage, a notice reloads. */
@RunWith(RobolectricTestRunner.class)
public class LiveWebSocketServiceTest {

    /** The live's console, another client in room 3001. */
    private static WebSocketClient console() throws Exception {
        // This client only sends, so its callbacks are empty. The host in the URI is resolved to
        // the address held in the cms.chat.address system property.
        WebSocketClient console = new WebSocketClient(URI.create("ws://live.news.example/ws?live_id=3001")) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        console.setDnsResolver(uri -> InetAddress.getByName(System.getProperty("cms.chat.address")));
        // connectBlocking returns true only once the handshake has completed.
        assertTrue(console.connectBlocking());
        return console;
    }

    @Test
    public void framesOfTheRoomReachIt() throws Exception {
        LiveTestSupport.setUp();
        // Opening the room starts the chat service; its intent is taken from the room's started
        // services.
        LiveShoppingActivity room = LiveShoppingActivityTest.open(item("3001")).get();
        Intent started = shadowOf(room).getNextStartedService();
        // The first start, with flags 0 and start id 1, opens the service's client.
        ServiceController<LiveWebSocketService> chat = Robolectric.buildService(LiveWebSocketService.class, started).create().startCommand(0, 1);
        await(() -> chat.get().getWebSocketClient() != null && chat.get().getWebSocketClient().isOpen());
        // a second start replaces the open client, and closes it
        WebSocketClient first = chat.get().getWebSocketClient();
        chat.startCommand(0, 2);
        await(() -> first.isClosed() && chat.get().getWebSocketClient().isOpen());

        WebSocketClient console = console();
        console.send("{\"notice\":\"comment_refresh\",\"data\":{\"comment\":{\"name\":\"Lin\",\"content\":\"Hello\"}}}");
        // The barrage list is the first child of barrageView inside the video view.
        RecyclerView barrage = (RecyclerView) ((ViewGroup) room.findViewById(R.id.videoView).findViewById(R.id.barrageView)).getChildAt(0);
        await(() -> barrage.getAdapter().getItemCount() == 1);
        // The name and content come back as one text, "Lin : Hello", since the row contains no
        // "|".
        assertEquals("Lin : Hello", row(barrage, 0));

        TextView reads = room.findViewById(R.id.readNumView);
        String before = reads.getText().toString();
        console.send("{\"notice\":\"live_stream_refresh\"}");
        // Any change of the read count shows that the notice made the room reload.
        await(() -> !reads.getText().toString().equals(before));
        // The console is closed and the service destroyed, so no socket outlives the test.
        console.closeBlocking();
        chat.destroy();
    }
}
