/*
 * Serializable seat record whose numeric fields default to 0, except status, which starts at 2.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class Seat : Serializable {
    var type: Int = 0
    var only_audio: Int = 0
    var title: String? = null
    var thumb: String? = null
    var m3u8_url: String? = null

    var status = 2
}
