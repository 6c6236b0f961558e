package com.drabetro.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

/** Live-room records the seed file keeps small: goods past one page, a start a few seconds away, stream states, logs. */
public class LiveRooms {

    public static void addGoods(String room, int count) {
        for (int i = 1; i <= count; i++) {
            CmsStubServer.shared().list("live_goods").add(new JSONObject().fluentPut("contentid", room)
                    .fluentPut("title", "Goods " + i).fluentPut("price", i + ".00").fluentPut("thumb", "")
                    .fluentPut("link", "http://127.0.0.1/goods/" + i));
        }
    }

    /** The room starts this many seconds from now; returns the start, in milliseconds. */
    public static long startsIn(String room, long seconds) {
        long start = System.currentTimeMillis() / 1000 + seconds;
        record(room).put("start_time", start);
        return start * 1000;
    }

    /** Sets the status of the room's stream at this index (2 plays; 1, 3 and 5 show a notice). */
    public static void streamStatus(String room, int index, int status) {
        record(room).getJSONArray("stream").getJSONObject(index).put("status", status);
    }

    /** Takes the room off the server, so that asking for it fails, until it is put back. */
    public static JSONObject takeOff(String room) {
        JSONObject record = record(room);
        CmsStubServer.shared().list("live_rooms").remove(record);
        return record;
    }

    public static void putBack(JSONObject record) {
        CmsStubServer.shared().list("live_rooms").add(record);
    }

    /** The durations, in milliseconds, of the live logs posted for the room, oldest first. */
    public static List<Long> logged(String room) {
        return CmsStubServer.shared().list("live_logs").stream().map(l -> (JSONObject) l)
                .filter(l -> room.equals(l.getString("contentid"))).map(l -> l.getLong("duration")).collect(Collectors.toList());
    }

    private static JSONObject record(String room) {
        return CmsStubServer.shared().list("live_rooms").stream().map(r -> (JSONObject) r)
                .filter(r -> room.equals(r.getString("contentid"))).findFirst().get();
    }
}
