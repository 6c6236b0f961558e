/*
 * Describes one live room: title, timing, status, engagement counts, host, streams, share data,
 * navigation tabs, trailer and disclaimer. All the counters default to 0, while status starts at
 * 1, and every reference field may be null.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveDetailEntity : Serializable{
    var id: Int = 0;
    var title: String? = null
    var thumb: String? = null
    var start_time: Long = 0
    var created_at: String? = null
    /**
     * Defaults to 1 rather than 0 when nothing sets it.
     */
    var status: Int = 1
    /**
     * 点赞格式化
     */
    var like_desc: String? = null
    /**
     * 是否点赞
     */
    var liked: Int =0
    var like_count: Int = 0
    var share_count: Int = 0
    var chat_count: Int = 0
    var pv_count: Int = 0
    var admin_avatar: String? = null
    var admin_name: String? = null
    /**
     * Null when no stream list was set; an empty list is a different case.
     */
    var stream: List<Seat>? = null
    var share_info: ShareInfo? = null
    /**
     * 直播间导航
     */
    var navigation_bars: List<LiveShoppingTab>? = null
    var description: String? = null
    var trailer_info: TrailerInfo? = null
    var disclaimer: String? = null
    var bullet_status: Int = 0
}
