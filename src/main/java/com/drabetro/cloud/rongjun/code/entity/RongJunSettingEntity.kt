/*
 * Serializable settings bundle holding a content item, a district name with its district list, and
 * person attribute types, all nullable.
 */
package com.drabetro.cloud.rongjun.code.entity

import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.rongjun.code.PersonAttr
import java.io.Serializable

class RongJunSettingEntity : Serializable {

    var content: NewItem? = null

    var districtName: String? = null
    var districts: List<RongJunDistrictEntity>? = null

    var types: List<PersonAttr>? = null

}
