/*
 * Plays one recording at a time through a single MediaPlayer, where a null player means idle. The
 * play button starts a new player or, while one runs, stops it. stop releases and clears the
 * player and is the one way playback ends: on rebinding, on delete, on completion and on detach.
 * The delete button stops playback before telling the listener, which is optional.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.calnolor.cj_yun.R;

/**
 * An attached recording: a play button that plays or stops it, its length, and (unless read only)
 * a delete button that tells the OnDeleteAudioClickListener.
 */
public class BrokeAudioView extends LinearLayout implements View.OnClickListener {

    private final TextView playView;
    private final TextView timeView;
    private final TextView deleteView;
    private String audioPath;
    private MediaPlayer player;
    private OnDeleteAudioClickListener deleteListener;

    public BrokeAudioView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 10dp step gives the padding all round and the gap on each side of the length text.
        int padding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        playView = new TextView(context);
        BgTool.setTextColorAndIcon(context, playView, R.string.text_icon_play);
        playView.setOnClickListener(this);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 lets the length text fill the room between the two buttons.
        addView(timeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteView = new TextView(context);
        deleteView.setText(R.string.broke_delete);
        deleteView.setOnClickListener(this);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the recording at path, time seconds long; readOnly hides the delete button.
     */
    public void bindAudio(String path, int time, boolean readOnly) {
        // Rebinding first releases any player of the previous recording, so a reused view never
        // keeps playing the old file.
        stop();
        this.audioPath = path;
        // Seconds followed by a double quote, e.g. time 12 shows 12".
        timeView.setText(time + "\"");
        deleteView.setVisibility(readOnly ? GONE : VISIBLE);
    }

    public void setOnDeleteAudioClickListener(OnDeleteAudioClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == deleteView) {
            stop();
            if (deleteListener != null) {
                deleteListener.onDeleteAudioClick(v);
            }
        } else if (player != null) {
            stop();
        } else if (audioPath != null) {
            // MediaPlayer.create returns a prepared player, or null when the path can't be opened,
            // in which case nothing plays and the next tap tries again.
            player = MediaPlayer.create(getContext(), Uri.parse(audioPath));
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion sets player back to null, so the next tap
                        // creates a fresh one rather than stopping.
                        stop();
                    }
                });
                player.start();
            }
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here keeps the media player from outliving the view.
        stop();
    }

    public interface OnDeleteAudioClickListener {
        void onDeleteAudioClick(View v);
    }
}
