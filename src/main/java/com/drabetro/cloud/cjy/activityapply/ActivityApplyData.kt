/*
 * Response wrapper whose data list holds one page of application items.
 */
package com.drabetro.cloud.cjy.activityapply

import java.io.Serializable

class ActivityApplyData : Serializable {
    var data: MutableList<ActivityApplyItem>? = null
}
