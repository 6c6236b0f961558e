/*
 * Models one live-room comment, with author fields, content, timestamps and flags. The replied
 * field can nest another comment. The serialVersionUID sits in the companion as a const, so it
 * becomes a static field that Java serialization reads.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveComment : Serializable{
    companion object {
        private const val serialVersionUID = -882157939055544600L
    }

    var id: String? = null
    var live_id: String? = null
    var member_id: String? = null
    var reply_id: String? = null//回复基于哪条留言
    var name: String? = null
    var avatar: String? = null
    var content: String? = null
    var published_format: String? = null
    var created_at: String? = null
    var published: Long = 0
    /**
     * Holds a full nested comment rather than an id, so a reply chain can go several levels deep.
     */
    var replied: LiveComment? = null
    var is_perfect: Int = 0
    var is_top: Int = 0

    /**
     * Takes a nullable value so that a null becomes 0 and the field stays non-null; for example,
     * setIs_perfect(null) leaves is_perfect at 0.
     */
    fun setIs_perfect(is_perfect: Int?) {
        this.is_perfect = is_perfect ?: 0
    }

    fun setIs_top(is_top: Int?) {
        this.is_top = is_top ?: 0
    }
}
