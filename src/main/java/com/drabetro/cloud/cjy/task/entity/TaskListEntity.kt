package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

/**
 * The tasks of one kind (novice or daily).
 */
class TaskListEntity : Serializable {
    var list: List<TaskEntity>? = null
}
