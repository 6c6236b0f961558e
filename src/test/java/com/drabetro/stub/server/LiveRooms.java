package com.drabetro.stub.server;

import com.alibaba.fastjson.JSONObject;

/** Live-room records the seed file keeps small: goods past one page, a start a few seconds away. */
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
        CmsStubServer.shared().list("live_rooms").stream().map(r -> (JSONObject) r)
                .filter(r -> room.equals(r.getString("contentid"))).forEach(r -> r.put("start_time", start));
        return start * 1000;
    }
}
