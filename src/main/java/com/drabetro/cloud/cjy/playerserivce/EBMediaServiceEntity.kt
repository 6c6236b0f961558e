/*
 * Serializable command message that pairs a player command type with an optional media URL, which
 * the media service reads when it receives an event.
 */
package com.drabetro.cloud.cjy.playerserivce

import com.drabetro.cloud.listener.AudioPlayerType
import java.io.Serializable

class EBMediaServiceEntity : Serializable {
    var cmdType: AudioPlayerType? = null
    var url: String? = null

    /**
     * JvmOverloads gives Java callers a no-argument constructor, a type-only constructor and a
     * type-plus-URL constructor.
     */
    @JvmOverloads
    constructor(cmdType: AudioPlayerType? = null, url: String? = null) {
        this.cmdType = cmdType
        this.url = url
    }

    override fun toString(): String {
        return "EBMediaServiceEntity{" +
                "cmdType:" + cmdType +
                ",url:" + url + "}" +
                ","
    }
}
