/*
 * Serializable mutable record of one live-room post, holding its author, text, two timestamp forms
 * and an optional MediaEntity.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveRoomEntity : Serializable {

    var admin_name: String? = null
    var admin_avatar: String? = null
    var content: String? = null
    var created_at: String? = null
    var created_format: String? = null
    var media_type: String? = null
    var media: MediaEntity? = null
}
