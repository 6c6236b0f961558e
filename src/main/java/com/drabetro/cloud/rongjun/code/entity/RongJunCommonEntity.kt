/*
 * Serializable result holding an integer state, which starts at -1, and an optional reason.
 */
package com.drabetro.cloud.rongjun.code.entity

import java.io.Serializable

class RongJunCommonEntity : Serializable {

    var state = -1

    var reason: String? = null

}
