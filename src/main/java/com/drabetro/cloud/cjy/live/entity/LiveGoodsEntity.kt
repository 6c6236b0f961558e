/*
 * Describes one product card: thumbnail, title, price and link, each nullable.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveGoodsEntity : Serializable{
    /**
     * 商品缩略图
     */
    var thumb: String? = null
    var title: String? = null
    /**
     * Kept as a String, so it is shown as given and is not parsed as a number.
     */
    var price: String? = null
    /**
     * 链接
     */
    var link: String? = null
}
