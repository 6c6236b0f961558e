package com.drabetro.cloud.entities;

/**
 * The outcome of a page's video upload: status "complete" with the server's id and URL, the
 * length in milliseconds and a base64 thumbnail, or status "failed".
 */
public class JsSdkVideoEntity {

    private String status;
    private String videoId;
    private String videoUrl;
    private long videoDuration;
    private String thumb;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
