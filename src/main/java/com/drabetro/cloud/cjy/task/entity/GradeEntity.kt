package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * A member level: its name, icon, description and the growth that reaches it.
 */
class GradeEntity : Serializable {
    var name: String? = null
    var icon_url: String? = null
    var desc: String? = null
    var growth = 0
}
