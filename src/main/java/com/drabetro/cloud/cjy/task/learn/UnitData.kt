/*
 * Unit-list response body; a null or empty list means no units.
 */
package com.drabetro.cloud.cjy.task.learn

import java.io.Serializable

class UnitData : Serializable {
    var list: List<Unit>? = null
}
