/*
 * Extends the logging client so that each text message from the live room is also posted on the
 * default EventBus, tagged with the live and share-site ids given at construction.
 */
package com.drabetro.cloud.cjy.live.chat

import de.greenrobot.event.EventBus
import org.java_websocket.drafts.Draft
import java.net.URI

class LiveWebSocketClient(private val liveId:String,private val shareSiteId:String,private val uri: URI, xkRoomIdUri: URI, protocolDraft: Draft, httpHeaders:  Map<String, String>?) : BaseLiveSocketClient(xkRoomIdUri, protocolDraft, httpHeaders){

    override fun onMessage(message: String) {
        super.onMessage(message)
        // The post runs on the socket's reading thread, so subscribers that touch views need
        // main-thread delivery.
        EventBus.getDefault().post(LiveWebSocketEvent(liveId,shareSiteId,message))
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        super.onClose(code, reason, remote)
    }

    override fun onError(ex: Exception) {
        super.onError(ex)
    }


}
