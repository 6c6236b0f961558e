/*
 * Carries a live status code meant to match one of the two companion constants; the class itself
 * does no check.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class EBLiveShoppingStateEntity(var liveStatus: Int) : Serializable{
    companion object{
        val LIVE_PAUSE = 1 //暂停
        val LIVE_PLAY = 2
    }
}
