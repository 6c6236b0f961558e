/*
 * A serializable reply for the code screen, holding an image URL, a name and a number.
 */
package com.drabetro.cloud.rongjun.code

import java.io.Serializable

class RongJunCodeEntity : Serializable {
    var url: String? = null
    var name: String? = null
    var number: String? = null
}
