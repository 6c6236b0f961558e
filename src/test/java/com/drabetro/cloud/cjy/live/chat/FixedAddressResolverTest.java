package com.drabetro.cloud.cjy.live.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabetro.stub.server.CmsStubServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat URL the app builds reaches the stand-in's room through the resolver's address setting. */
public class FixedAddressResolverTest {

    static class Client extends WebSocketClient {
        final List<String> frames = new CopyOnWriteArrayList<>();

        Client(String liveId) {
            super(URI.create("ws://live.news.example/ws?live_id=" + liveId + "&site_id=10121&member_id=1"));
            setDnsResolver(FixedAddressResolver.INSTANCE);
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Test
    public void framesGoToEveryoneInTheRoomOnly() throws Exception {
        CmsStubServer.shared();
        Client sender = new Client("3001");
        Client listener = new Client("3001");
        Client elsewhere = new Client("3002");
        for (Client client : new Client[]{sender, listener, elsewhere}) {
            assertTrue(client.connectBlocking());
        }
        sender.send("{\"notice\":\"refresh\"}");
        for (long end = System.currentTimeMillis() + 5000; listener.frames.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(List.of("{\"notice\":\"refresh\"}"), listener.frames);
        assertEquals(List.of("{\"notice\":\"refresh\"}"), sender.frames);
        assertTrue(elsewhere.frames.isEmpty());
        for (Client client : new Client[]{sender, listener, elsewhere}) {
            client.closeBlocking();
        }
    }
}
