/*
 * A serializable selectable attribute with a title, an int value, a selected flag and needTime.
 */
package com.drabetro.cloud.rongjun.code

import java.io.Serializable

class PersonAttr : Serializable {
    var title: String? = null
    var value = 0
    var selected = false
    var needTime = 0
}
