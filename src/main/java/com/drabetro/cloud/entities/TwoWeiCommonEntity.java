package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One picture of a Weibo post, or one article of a WeChat account.
 */
public class TwoWeiCommonEntity implements Serializable {

    private String thumb;
    private String title;
    private String contentid;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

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
}
