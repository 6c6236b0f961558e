/*
 * Serializable holder for sign-in data: a note, a count, a list of task rules and two flags.
 */
package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

class SignInfoEntity : Serializable {
    var note: String? = null
    var count = 0
    var rule: List<TaskEntity>? = null
    var state = false
    var signed = false

    companion object {
        private const val serialVersionUID = 1L
    }
}
