/*
 * Serializable trailer record with an integer style that defaults to 0, plus an image URL, a title
 * and a link.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class TrailerInfo : Serializable {
    var style: Int = 0
    var image_url: String? = null
    var title: String? = null
    var url: String? = null
}
