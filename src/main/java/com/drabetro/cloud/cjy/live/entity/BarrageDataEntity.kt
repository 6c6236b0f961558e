/*
 * Holds one barrage payload: a comment, its sender, a message text and the online count, which
 * stays 0 when unset.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class BarrageDataEntity : Serializable{
        var comment: LiveComment? = null
        var user: BarrageUserEntity? = null
        var message: String? = null
        var online_number = 0
    }
