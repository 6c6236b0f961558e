package com.drabetro.cloud.listener;

/**
 * What an EBMediaServiceEntity asks of the background audio (MediaPlayerService), or tells of it.
 */
public enum AudioPlayerType {
    SERVICE_PLAY_ENTRY,
    SERVICE_PREPARING,
    SERVICE_SEEK_TO,
    SERVICE_UPDATE_NAME,
    SERVICE_AUDIO_OVER,
    SERVICE_RELEASE,
    SERVICE_CLEAR_PLAYER
}
