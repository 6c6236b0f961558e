package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * The level the member has reached: its name and icon, and the member's growth so far.
 */
class MyLevelEntity : Serializable {
    var level_name: String? = null
    var level_icon: String? = null
    var current_growth = 0
}
