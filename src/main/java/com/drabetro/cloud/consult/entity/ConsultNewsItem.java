/*
 * Holds a single question as plain fields. ConsultNewsItemBinder reads title, thumb and published
 * to build a row. ConsultStartListFragment opens url on a tap.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * One question of the ask-politics lists: status 0 waiting, 1 accepted, 2 answered; published in
 * seconds. The start list's flash items use icon as their picture.
 */
public class ConsultNewsItem implements Serializable {

    private String contentid;
    private String title;
    /**
     * An empty or null thumb makes the list row hide its picture.
     */
    private String thumb;
    private String icon;
    /**
     * Passed with title and thumb to LinkLauncher.openLink when the row is tapped.
     */
    private String url;
    private String siteid;
    private int status;
    /**
     * ConsultNewsItemBinder multiplies this by 1000 for Date. A value of 0 shows no date at all.
     */
    private long published;
    /**
     * An int flag, not a boolean.
     */
    private int isReaded;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPublished() {
        return published;
    }

    public void setPublished(long published) {
        this.published = published;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
