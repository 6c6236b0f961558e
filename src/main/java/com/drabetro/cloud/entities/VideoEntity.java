package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A video file picked or recorded on the device, with its length in milliseconds.
 */
public class VideoEntity implements Serializable {

    private String path;
    private long duration;

    public VideoEntity(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
