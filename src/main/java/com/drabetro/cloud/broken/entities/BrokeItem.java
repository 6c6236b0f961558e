/*
 * Serializable bean for a tip-off, passed between screens as an Intent extra; BrokeDetailActivity
 * reads it as "entity". Its members are plain getters and setters, except bottomVisible, which
 * starts true. The picture and video lists can be null, and readers check for that before looping
 * over them.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One tip-off of a list: its category (brand_id), title, text (and the form's facts, appeal and
 * reason), reporter, status (0 stick, 1 not passed, 2/3 in process, 4 processed, 5 under review),
 * time (seconds), pictures and videos.
 */
public class BrokeItem implements Serializable {

    /**
     * The tip-off's own id.
     */
    private String reportid;
    private String brand_id;
    private String title;
    private String content;
    private String facts;
    private String appeal;
    private String reason;
    private String thumb;
    /**
     * The picture urls are shown in order on the detail page. This list is null when there are
     * none.
     */
    private List<String> images;
    /**
     * The video urls are played after the pictures on the detail page. This list is null when
     * there are none.
     */
    private List<String> videos;
    private String nickname;
    private int anonymous;
    /**
     * Holds one of the status codes listed above.
     */
    private int status;
    private long created;
    /**
     * Initialised to true, so the bottom line shows unless setBottomVisible(false) is called.
     */
    private boolean bottomVisible = true;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFacts() {
        return facts;
    }

    public void setFacts(String facts) {
        this.facts = facts;
    }

    public String getAppeal() {
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /** Whether the row's bottom line shows; true unless set otherwise. */
    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }
}
