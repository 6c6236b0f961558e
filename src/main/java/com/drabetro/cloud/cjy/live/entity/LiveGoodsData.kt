/*
 * Holds one page of goods, with a total and the item list.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveGoodsData : Serializable{
    var total: Int = 0
    /**
     * Defaults to true, so a page that never sets it reads as having more pages after it.
     */
    var nextpage: Boolean = true
    var lists: List<LiveGoodsEntity>? = null
}
