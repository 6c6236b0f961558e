/*
 * Selectable unit: join id, display name and checked flag.
 */
package com.drabetro.cloud.cjy.task.learn

import java.io.Serializable

class Unit : Serializable {
    var id: String? = null
    var name: String? = null
    var check = false
}
