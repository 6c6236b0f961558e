package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * A task of the grade page: its icon, name and the growth it earns; posted on EventBus when one is
 * completed.
 */
class TaskEntity : Serializable {
    var icon: String? = null
    var name: String? = null
    var growth: String = ""
    var isAccomplished = false
}
