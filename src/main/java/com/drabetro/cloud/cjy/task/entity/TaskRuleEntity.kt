package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * A row of the task centre: the task's name, how often it counts and what it earns.
 */
class TaskRuleEntity : Serializable {
    var task_name: String? = null
    var time_format: String? = null
    var operation: String? = null
}
