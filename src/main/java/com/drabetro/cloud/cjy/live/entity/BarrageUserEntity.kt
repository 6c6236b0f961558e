/*
 * Holds only the display name of a barrage sender, which may be null.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class BarrageUserEntity : Serializable{
        var name: String? = null
    }
