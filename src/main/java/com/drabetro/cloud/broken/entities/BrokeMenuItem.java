package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A tip-off category: its id (the lists' brand id), name, introduction and the page source its
 * taps are counted under.
 */
public class BrokeMenuItem implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String pageSource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
