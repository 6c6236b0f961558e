package com.drabetro.cloud.cjy.activityapply

import com.drabetro.cloud.entities.NewItem

class ActivityApplyItem : NewItem() {

    var forms_id: String? = null//活动编号
    var isaudit = 0       //1审核通过 0待审核 -1审核不经过
    var reason: String? = null//退文原因
    var columns: MutableList<ActivityApplyColumnItem>? = null


    /**
     * Never returns null; an absent forms_id gives an empty string.
     */
    override fun getContentid(): String {
        return forms_id ?: ""
    }
    // the content id is always taken from forms_id
    override fun setContentid(contentid: String?) {
        this.contentid = forms_id
    }
}
