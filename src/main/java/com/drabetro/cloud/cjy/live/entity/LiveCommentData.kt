/*
 * Groups one page of comments: a pinned list, a regular list and a total, where both lists are
 * null until set and total defaults to 0.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveCommentData : Serializable{
    private val serialVersionUID = -882157939055444600L

    var top: List<LiveComment>? = null
    var lists: List<LiveComment>? = null
    var total: Int = 0
}
