package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The tip-off categories in their order, and the page source of the tip-off screen.
 */
public class BrokeMenuEntity implements Serializable {

    private List<BrokeMenuItem> list;
    private String pageSource;

    public List<BrokeMenuItem> getList() {
        return list;
    }

    public void setList(List<BrokeMenuItem> list) {
        this.list = list;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
