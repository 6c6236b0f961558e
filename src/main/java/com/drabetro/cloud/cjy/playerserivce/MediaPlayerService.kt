/*
 * Plays audio from a service that takes EventBus commands instead of binding. On creation it
 * builds an IjkMediaPlayer and registers sticky for both onSetMediaAudio overloads. A play command
 * passes through prepare, prepareSafely and prepareDataSource to an asynchronous prepare.
 * onPrepared then marks the player ready, posts the foreground notification and starts playback if
 * auto-play was requested. The player, mPrepared and mAutoPlay are shared by these callbacks, and
 * several methods lock on the service instance around them. Release and clear commands, onDestroy
 * and stopService release the player and cancel the notification.
 */
package com.drabetro.cloud.cjy.playerserivce

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import com.drabetro.cloud.entities.EBAudioServiceEntity
import com.drabetro.cloud.listener.AudioPlayerType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.NotificationUtils
import com.cmstopcloud.librarys.utils.AudioManagerProxy
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import java.util.HashMap
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class MediaPlayerService : Service(), IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {


    /**
     * Null after releasePlayer until prepareDataSource or createPlayer builds a new one, so
     * callers use null checks or safe calls.
     */
    private var player: IjkMediaPlayer? = null
    /**
     * pausePlayer does nothing while this is null, and resumePlayback does nothing while it is
     * empty.
     */
    private var playingUrl: String? = null
    private var audioManager: AudioManagerProxy? = null
    /**
     * notify, startForeground and the cancel in releasePlayer all use this id, so they refer to
     * the same notification.
     */
    private val notificationId = 0x11
    override fun onCreate() {
        super.onCreate()
        initService()
    }

    private fun initService() {
        createPlayer()
        audioManager = AudioManagerProxy(applicationContext)
        // Sticky registration delivers the latest sticky event of each listed type right away, and
        // both types go to the overloads named onSetMediaAudio.
        EventBus.getDefault().registerSticky(this, "onSetMediaAudio", EBMediaServiceEntity::class.java, EBAudioServiceEntity::class.java)
    }

    /**
     * Kept from shrinking because EventBus looks up this method by its name.
     */
    @Keep
    fun onSetMediaAudio(data: EBMediaServiceEntity) {
        LogUtils.log("MediaPlayerService", "onSetMediaAudio : service:" + hashCode())
        LogUtils.log("MediaPlayerService", "onSetMediaAudio : $data")
        when (data.cmdType) {
            AudioPlayerType.SERVICE_PLAY_ENTRY -> prepare(data.url, true)
            AudioPlayerType.SERVICE_RELEASE -> releasePlayer()
            // Pauses and releases the player, then stopSelf ends the service, which leads to
            // onDestroy.
            AudioPlayerType.SERVICE_CLEAR_PLAYER -> {
                pausePlayer()
                releasePlayer()
                stopSelf()
            }
            else -> {
            }
        }
    }

    @Keep
    fun onSetMediaAudio(data: EBAudioServiceEntity) {
        // Seeks are ignored until onPrepared has run. The position is multiplied by 1000, so 90
        // becomes 90000 ms.
        if (data.cmdType == AudioPlayerType.SERVICE_SEEK_TO && mPrepared) {
            player?.seekTo(data.seekToPosition * 1000L)
        }
    }

    private fun startPlayer() {
        if (player != null && player!!.isPlaying) {
            return
        }
        LogUtils.log("MediaPlayerService", "start()")
        player?.start()
    }

    private fun prepare(url: String?, autoPlay: Boolean) {
        LogUtils.log("MediaPlayerService", "prepare() : url = $url")
        // An empty or null URL returns before the player is touched, so the current playback
        // continues.
        if (TextUtils.isEmpty(url)) {
            return
        }
        prepareSafely(url, autoPlay)
    }

    private fun prepareSafely(url: String?, autoPlay: Boolean) {
        try {
            if (TextUtils.isEmpty(url)) {
                return
            }
            prepareDataSource(url, autoPlay)

        } catch (e: Exception) {
            // An exception from setDataSource or prepareAsync resets the player and clears
            // mPrepared.
            resetPlayer()
        }

    }

    private fun resetPlayer() {
        mPrepared = false
        player?.reset()
    }

    private fun pausePlayer() {
        if (playingUrl == null) {
            return
        }
        LogUtils.log("MediaPlayerService", "onPause()")
        if (isPlaying()) {
            player?.pause()
        }
    }

    private fun releasePlayer() {
        LogUtils.log("MediaPlayerService", "release()")
        // After this the player is null, and the next prepareDataSource builds a new one.
        player?.release()
        player = null
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(notificationId)
        LogUtils.log("MediaPlayerService", "release()=======end")
    }

    @Synchronized
    private fun isPlaying(): Boolean {
        // The player counts as playing only after onPrepared, and a released player never counts
        // as playing.
        return mPrepared && player != null && player!!.isPlaying
    }

    private fun prepareDataSource(url: String?, autoPlay: Boolean) {

        playingUrl = url
        // stopPlayer drops audio focus and stops the old stream if it was prepared, before the new
        // source is loaded.
        stopPlayer()
        mAutoPlay = autoPlay

        synchronized(this) {
            // Rebuilt here when an earlier release command set the player to null.
            if (player == null) {
                createPlayer()
            }
            player?.reset()
            // The Referer header from getHeaders is sent with the request, and the outcome arrives
            // later through onPrepared or onError.
            player?.setDataSource(this, Uri.parse(url), getHeaders())
            player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player?.prepareAsync()
        }
    }

    private fun createPlayer() {
        // Any existing player is released first, so only one instance holds native resources.
        releasePlayer()
        player = IjkMediaPlayer()
        player!!.setOnErrorListener(this)
        player!!.setOnPreparedListener(this)
    }


    @Synchronized
    private fun stopPlayer() {
        LogUtils.log("MediaPlayerService", "stop()")
        // Focus is released even when nothing was prepared, because this comes before the early
        // return.
        audioManager?.releaseAudioFocus()
        if (!mPrepared) return
        mPrepared = false
        player?.stop()

        LogUtils.log("MediaPlayerService", "stop()  :  end")
    }

    override fun stopService(name: Intent?): Boolean {
        LogUtils.log("MediaPlayerService", "stopService()")
        EventBus.getDefault().unregister(this)
        releasePlayer()
        return super.stopService(name)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        LogUtils.log("MediaPlayerService", "onDestroy()")
        EventBus.getDefault().unregister(this)
        releasePlayer()
        super.onDestroy()
    }


    private fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Referer"] = "https://m-api.example/v2/"
        return headers
    }


    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // Clearing mPrepared makes seeks, isPlaying and resumePlayback do nothing until a new
        // prepare succeeds.
        mPrepared = false
        player?.reset()
        return false
    }

    /**
     * Set in onPrepared and cleared by stopPlayer, resetPlayer and onError.
     */
    private var mPrepared: Boolean = false
    /**
     * Carries the play command's auto-play request across the asynchronous prepare.
     */
    private var mAutoPlay: Boolean = false
    override fun onPrepared(mp: IMediaPlayer?) {
        synchronized(this) {
            // If the player was released in the meantime, the service is not marked ready.
            if (player != null) {
                mPrepared = true
            }
        }
        showNotification()
        if (mAutoPlay) {
            resumePlayback()
        }

    }

    /**
     * Posts the ongoing notification and moves the service to the foreground.
     */
    private fun showNotification() {
        val builder = NotificationCompat.Builder(this, "notification_drabetro").
        setSmallIcon(com.calnolor.cj_yun.R.drawable.ic_launcher).
        setContentTitle(getString(R.string.app_name))
        val notification = builder.build()
        notification.flags = Notification.FLAG_ONGOING_EVENT
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel is created before notify, so the channel id used in the builder exists on
        // Android versions that require channels.
        NotificationUtils.createChannel(notificationManager, "notification_drabetro")
        notificationManager.notify(notificationId, notification)
        startForeground(notificationId, notification)
    }

    @Synchronized
    private fun resumePlayback() {
        LogUtils.log("MediaPlayerService", "play() : playingUrl = $playingUrl")
        if (!mPrepared || TextUtils.isEmpty(playingUrl)) {
            return
        }

        // Playback starts only when there is no proxy or the proxy reports focus; otherwise
        // mAutoPlay stays true and nothing starts.
        if (audioManager == null || audioManager!!.isHasFocus) {
            startPlayer()
            mAutoPlay = false

        }
    }



}
