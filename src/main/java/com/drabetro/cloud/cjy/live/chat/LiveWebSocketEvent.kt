/*
 * Carries one raw socket message together with the live and share-site ids it belongs to.
 */
package com.drabetro.cloud.cjy.live.chat

import java.io.Serializable

class LiveWebSocketEvent(var liveId:String,var shareSiteId:String,var message:String) : Serializable
