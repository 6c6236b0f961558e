package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service the app offers (an app screen by appid, or a web page by url), as menus and pages name
 * it.
 */
public class BaseServiceEntity implements Serializable {

    private int appid;
    private String title;
    private String url;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
