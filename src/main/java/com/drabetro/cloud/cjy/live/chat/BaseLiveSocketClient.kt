/*
 * Gives a WebSocket client whose callbacks only write to the app log. Subclasses call super to
 * keep that logging and add their own handling on top. The constructor hands the URI, draft,
 * optional headers and connect timeout straight to WebSocketClient.
 */
package com.drabetro.cloud.cjy.live.chat

import com.drabetro.cloud.utils.LogUtils
import java.net.URI
import javax.net.ssl.SSLParameters
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft
import org.java_websocket.handshake.ServerHandshake

open class BaseLiveSocketClient @JvmOverloads constructor(serverUri: URI, protocolDraft: Draft, httpHeaders:  Map<String, String>? = null,connectTimeout: Int = 0): WebSocketClient(serverUri, protocolDraft, httpHeaders,connectTimeout){

    private val TAG = BaseLiveSocketClient::class.java.simpleName

    override fun onOpen(handshakedata: ServerHandshake?) {
        LogUtils.log(TAG,"onOpen")
    }

    override fun onMessage(message: String) {
          LogUtils.log(TAG,"onMessage: message$message")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        LogUtils.log(TAG,"onClose")
    }

    override fun onError(ex: Exception) {
        LogUtils.log(TAG,"onError: message${ex.message}")
    }

    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        // SSL parameters are left unchanged
    }

}
