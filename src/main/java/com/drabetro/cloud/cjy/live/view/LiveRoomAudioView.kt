/*
 * Shows an audio bar with a play icon, a seek bar and an elapsed-time label, driven by
 * EBAudioUIEntity events from EventBus. It subscribes by method name when attached and
 * unsubscribes when detached, so updates arrive only while the view is in a window. Incoming
 * events set the seek bar's range and position and reset the icon. A user drag goes the other way
 * and posts a SERVICE_SEEK_TO with the chosen position.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.MediaEntity
import com.drabetro.cloud.entities.EBAudioServiceEntity
import com.drabetro.cloud.entities.EBAudioUIEntity
import com.drabetro.cloud.listener.AudioPlayerType
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus

class LiveRoomAudioView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr :Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), SeekBar.OnSeekBarChangeListener {
    private var mediaEntity: MediaEntity? = null

    private var audioPath: String? = null

    private var playing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.live_shopping_live_room_audio_view,this)
        val audioLayout = findViewById<LinearLayout>(R.id.audioLayout)
        audioLayout.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_17DP),ContextCompat.getColor(context, R.color.color_DF1819))
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
    }

    /**
     * Takes a count of seconds and drops leading units that are zero: 3725 gives hour 1, minute 62
     * % 60 = 2 and second 5, so "01″02″05″"; 125 gives "02″05″"; 45 gives "45″".
     */
    private fun formatTime(time: Int):String{
        var hour = time / 60 / 60
        var minute = time / 60
        minute %= 60
        var second = time % 60
        if (hour > 0){
            return  String.format("%02d″%02d″%02d″",hour,minute,second)
        }

        if (minute > 0){
            return String.format("%02d″%02d″",minute,second)
        }
        return  String.format("%02d″",second)
    }

    @Keep
    fun updateAudioState(uiEntity: EBAudioUIEntity){
        when(uiEntity.cmdType){
            AudioPlayerType.SERVICE_PREPARING -> {
                audioPath = uiEntity.audioPath
                // When the preparing path equals this view's media_url, the icon and state are
                // left as they are; any other path, or a null one, resets the icon to video_pause.
                if (audioPath != null && audioPath == mediaEntity?.media_url){
                    return
                }
                playing = false
                findViewById<ImageView>(R.id.audioPlayIconView).setImageResource(R.drawable.video_pause)
            }
            AudioPlayerType.SERVICE_UPDATE_NAME -> {
                // Max is set before progress, so a position up to the new duration is not clamped
                // by the old max; this progress arrives with fromUser false and posts no seek.
                findViewById<SeekBar>(R.id.seekBar).max = uiEntity.duration
                findViewById<SeekBar>(R.id.seekBar).progress = uiEntity.seekToPosition
                findViewById<TextView>(R.id.audioTimeView).text = formatTime(uiEntity.seekToPosition)
            }
            AudioPlayerType.SERVICE_AUDIO_OVER -> {
                audioPath = null
                playing = false
                findViewById<ImageView>(R.id.audioPlayIconView).setImageResource(R.drawable.video_pause)
                val seekBar = findViewById<SeekBar>(R.id.seekBar)
                // Rewinding to 0 is not from the user, so it sends no seek.
                seekBar.progress = 0
            }
            else -> {
            }
        }
    }

    fun unregisterBus(){
        EventBus.getDefault().unregister(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so a view that is added to a window
        // again subscribes again.
        EventBus.getDefault().register(this,"updateAudioState",EBAudioUIEntity::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterBus()
    }

    /**
     * Only a drag by the user sends a SERVICE_SEEK_TO; progress set in updateAudioState does not.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            EventBus.getDefault().post(EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO,progress))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
