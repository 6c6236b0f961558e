/*
 * Serializable share payload holding a title, a description, a logo URL and a share URL, all null
 * by default.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class ShareInfo : Serializable {

    var title: String? = null
    var desc: String? = null
    var logo_url: String? = null
    var share_url: String? = null
}
