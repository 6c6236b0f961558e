/*
 * One label and value pair, shown as a single row in an application card.
 */
package com.drabetro.cloud.cjy.activityapply

import java.io.Serializable

class ActivityApplyColumnItem : Serializable {
    var title: String? = null
    var value: String? = null
}
