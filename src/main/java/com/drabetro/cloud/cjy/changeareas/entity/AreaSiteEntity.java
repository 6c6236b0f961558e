package com.drabetro.cloud.cjy.changeareas.entity;

import java.io.Serializable;

/**
 * An area site the app can switch to: its name, picture, site id and the secret its requests use.
 */
public class AreaSiteEntity implements Serializable {

    private String name;
    private String bg_image_url;
    private String siteid;
    private String secret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }

    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
