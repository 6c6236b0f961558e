/*
 * Holds what a detail page needs to show and share one item: title, content id, page URL, summary
 * and thumbnail, plus a separate share URL, share image and share type. Each private field has a
 * plain get/set pair; appId is public with no accessor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * What a detail page shows and shares of an item.
 */
public class NewsDetailEntity implements Serializable {

    /** The app the item belongs to (-15: a poster share). */
    public int appId;

    private String title;
    private String contentid;
    private String url;
    private String summary;
    private String thumb;
    /**
     * Independent of url and thumb, so the shared link and picture can differ from the page's own.
     */
    private String share_url;
    private String share_image;
    /**
     * An int that reads 0 until set; this class gives its values no meaning.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
