package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * EventBus command to the background audio player: SERVICE_SEEK_TO with the position in seconds.
 */
public class EBAudioServiceEntity {
    private final AudioPlayerType cmdType;
    private final int seekToPosition;

    public EBAudioServiceEntity(AudioPlayerType cmdType, int seekToPosition) {
        this.cmdType = cmdType;
        this.seekToPosition = seekToPosition;
    }

    public AudioPlayerType getCmdType() {
        return cmdType;
    }

    public int getSeekToPosition() {
        return seekToPosition;
    }
}
