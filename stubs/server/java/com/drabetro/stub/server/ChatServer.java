// Stands in for the live-chat socket server of the live shopping rooms (the app's
// cjy/live/chat/LiveWebSocketService connects to it): a room is the live_id of the connection URL,
// and each frame a client sends is pushed to every client in that room; the CMS server pushes its
// notices (a new comment) the same way.
package com.drabetro.stub.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

public class ChatServer extends WebSocketServer {

    final CountDownLatch started = new CountDownLatch(1);

    public ChatServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(room(handshake.getResourceDescriptor()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        push(conn.getAttachment(), message);
    }

    /** Sends the frame to everyone in the room. */
    public void push(Object room, String message) {
        for (WebSocket other : getConnections()) {
            if (other.getAttachment() != null && other.getAttachment().equals(room)) {
                other.send(message);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** The live_id query parameter of the connection path ("" when it has none). */
    static String room(String resource) {
        String query = URI.create(resource).getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("live_id=")) {
                    return pair.substring("live_id=".length());
                }
            }
        }
        return "";
    }
}
