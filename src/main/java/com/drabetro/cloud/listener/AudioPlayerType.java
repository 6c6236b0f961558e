package com.drabetro.cloud.listener;

/**
 * Commands to the background audio player (MediaPlayerService) and the states it reports.
 */
public enum AudioPlayerType {
    SERVICE_PLAY_ENTRY,
    SERVICE_RELEASE,
    SERVICE_CLEAR_PLAYER,
    SERVICE_PREPARED,
    SERVICE_PREPARING,
    SERVICE_UPDATE_NAME,
    SERVICE_AUDIO_OVER,
    SERVICE_SEEK_TO
}
