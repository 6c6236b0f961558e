package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * What a WeChat/Weibo menu shows: each flag is 1 when its page is shown; the ids name the
 * account whose posts (Weibo) or articles (WeChat) that page lists.
 */
public class TwoWeiConfigEntity implements Serializable {

    private int showwb;
    private int showwx;
    private String weiboid;
    private String wechatid;

    public int getShowwb() {
        return showwb;
    }

    public void setShowwb(int showwb) {
        this.showwb = showwb;
    }

    public int getShowwx() {
        return showwx;
    }

    public void setShowwx(int showwx) {
        this.showwx = showwx;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getWechatid() {
        return wechatid;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }
}
