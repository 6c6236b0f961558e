/*
 * A serializable area node with a name and an optional list of nested child areas.
 */
package com.drabetro.cloud.rongjun.code

import java.io.Serializable

class AreaEntity : Serializable {
    var name: String? = null
    var next: List<AreaEntity>? = null
}
