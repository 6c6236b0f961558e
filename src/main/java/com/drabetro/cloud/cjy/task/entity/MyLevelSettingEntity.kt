package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * A setting of the grade page; the first one's value is the top background image.
 */
class MyLevelSettingEntity : Serializable {
    var value: String? = null
}
