/*
 * Serializable media attachment with a URL, a thumbnail, a list of image URLs, and a duration that
 * defaults to 0.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class MediaEntity : Serializable {

    var media_url: String? = null
    var thumb: String? = null
    var duration: Int = 0
    var image_url: List<String>? = null
}
