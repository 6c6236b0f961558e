/*
 * Serializable tab record holding type, title, web_url and content strings, each null by default.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveShoppingTab : Serializable {

    var type: String? = null
    var title: String? = null

    var web_url:String?=null

    var content: String? = null
}
