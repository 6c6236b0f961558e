/*
 * Wraps a barrage push as an optional notice text plus an optional data payload, and either may be
 * null.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class BarrageEntity : Serializable{
        /**
         * 表示通知
         */
        var notice: String? = null
        var data: BarrageDataEntity? = null
    }
