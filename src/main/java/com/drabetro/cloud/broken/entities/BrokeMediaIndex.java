package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * An attached medium of a form: its kind (2 image, 3 audio, 4 video), local path and, for audio,
 * its length in seconds.
 */
public class BrokeMediaIndex implements Serializable {

    private int type;
    private String path;
    private int audioTime;

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getAudioTime() {
        return audioTime;
    }
}
