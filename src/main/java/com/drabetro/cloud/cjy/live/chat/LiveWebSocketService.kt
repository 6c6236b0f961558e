/*
 * Keeps one WebSocket open to a live room's chat while the service runs. Each start reads liveId
 * and siteId from the intent, builds the request URL, closes any earlier client and connects a
 * fresh one on a background thread. Incoming messages reach the rest of the app through the
 * client's EventBus posts. Destroying the service closes the socket on another thread and clears
 * the field.
 */
package com.drabetro.cloud.cjy.live.chat

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.utils.LogUtils
import org.java_websocket.drafts.Draft_6455
import java.net.URI

class LiveWebSocketService : Service() {

    private val TAG = LiveWebSocketService::class.java.simpleName

    private val binder = LocalBinder()
    var webSocketClient: BaseLiveSocketClient? = null
    private var liveId: String? = null
    private var siteId: String? = null

    inner class LocalBinder: Binder()

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        liveId = intent?.getStringExtra("liveId")
        siteId = intent?.getStringExtra("siteId")
        connect(liveId,siteId)
        // START_STICKY lets the system restart the service after it is killed, usually with a null
        // intent; liveId is then null and connect returns without opening a socket.
        return START_STICKY
    }

    private fun connect(liveId: String?,siteId:String?) {
        if (liveId == null) return


        // Turns the fixed base into a socket endpoint: the http scheme becomes ws and the trailing
        // /v1/ becomes /ws.
        var domain =  "http://live.news.example/v1/".replace("http","ws",true)
            .replace("https","ws",true)
            .replace("m.api","www",true)
            .replace("m-api","www",true)
            .replace("/v1/","/ws",true)

        // With no siteId extra, this falls back to the same fixed value the URL sends as site_id.
        val sharesiteid = siteId?:"10121"

        val requestUrl = "$domain?live_id=$liveId&domain=https://m-api.news.example/v2/&site_id=10121&sharesiteid=$sharesiteid&member_id=${AccountUtils.getMemberId(this)}"
        val uri = URI.create(requestUrl)

        // A client left from an earlier start is closed before it is replaced.
        webSocketClient?.close()
        webSocketClient = LiveWebSocketClient(liveId,sharesiteid,uri,uri, Draft_6455(),null)
        // Sets the library's connection-lost check to 60 seconds.
        webSocketClient?.setConnectionLostTimeout(60)
        webSocketClient?.setDnsResolver(FixedAddressResolver)
        LogUtils.log(TAG,"requestUrl:$requestUrl")
        connectAsync()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.info(TAG,"Service onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        disconnect()
        super.onDestroy()
    }

    /**
     * connectBlocking waits for the handshake, so it runs on its own thread and leaves the caller
     * free; an interrupt is only printed.
     */
    private fun connectAsync() {
        Thread {
            kotlin.run {
                try {
                    webSocketClient?.connectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    fun disconnect() {
        Thread {
            kotlin.run {
                try {
                    if (webSocketClient != null) {
                        webSocketClient?.closeBlocking()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Cleared in finally, so even a failed close leaves no client behind.
                    webSocketClient = null
                }
            }
        }.start()
    }
    companion object {
        val liveStreamRefreshKey = "live_stream_refresh"
        val commentRefreshKey = "comment_refresh"
    }

    /**
     * On start, it drops any foreground state and stops itself at once.
     */
    inner class GrayInnerService : Service() {
        override fun onBind(intent: Intent): IBinder? {
            return null
        }

        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
    }

}
