// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio focus for a player. */
public class AudioManagerProxy {

    private final AudioManager audioManager;
    private boolean hasFocus;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        }
    };

    public AudioManagerProxy(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Whether the player may play: asks for the focus when it is not held, and tells if held. */
    public boolean isHasFocus() {
        if (!hasFocus) {
            hasFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasFocus;
    }

    public void releaseAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
        hasFocus = false;
    }
}
