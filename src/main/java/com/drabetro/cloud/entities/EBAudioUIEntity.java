package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

/**
 * EventBus report of the background audio player to the views showing it: the state (cmdType),
 * the audio playing, its duration and the position reached, in seconds.
 */
public class EBAudioUIEntity implements Serializable {
    private final AudioPlayerType cmdType;
    private final String audioPath;
    private final int duration;
    private final int seekToPosition;

    public EBAudioUIEntity(AudioPlayerType cmdType, String audioPath, int duration, int seekToPosition) {
        this.cmdType = cmdType;
        this.audioPath = audioPath;
        this.duration = duration;
        this.seekToPosition = seekToPosition;
    }

    public AudioPlayerType getCmdType() {
        return cmdType;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getSeekToPosition() {
        return seekToPosition;
    }
}
