/*
 * Serializable district record whose code, name, center and level fields are all nullable strings.
 */
package com.drabetro.cloud.rongjun.code.entity

import java.io.Serializable

class RongJunDistrictEntity : Serializable {

    var citycode: String? = null
    var adcode: String? = null
    var name: String? = null
    var center: String? = null
    var level: String? = null

}
