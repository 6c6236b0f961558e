/*
 * Holds one question of the member's own list: title, picture, state, creation time and page
 * address.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One of the member's own questions.
 */
public class ConsultDetailEntity implements Serializable {

    /**
     * A string id, not a number.
     */
    private String cid;
    private String title;
    private String thumb;
    /**
     * A plain int with no values checked here.
     */
    private int status;
    /**
     * A long timestamp, stored as received.
     */
    private long created;
    /**
     * The address of the question's page.
     */
    private String url;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
