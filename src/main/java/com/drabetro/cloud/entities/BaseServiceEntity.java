package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service the app offers (an app screen by appid, or a web page by url), as menus and pages name
 * it, with its name and icon; a member service names its screen by type (see ServiceJumper), a goods service its goods.
 */
public class BaseServiceEntity implements Serializable {

    private int appid;
    private String title;
    private String url;
    private String type;
    private String goods_id;
    private String name;
    private String ico;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }
}
