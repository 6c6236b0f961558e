/*
 * Serializable holder for two visibility flags and an optional background string.
 */
package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

class TaskInfoEntity : Serializable {
    var taskShow = false
    var signShow = false
    var background: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
