/*
 * Wraps the area sites in one serializable field, info, which is null until set and is returned as
 * is.
 */
package com.drabetro.cloud.cjy.changeareas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The area sites (area/sites).
 */
public class AreaSiteListEntity implements Serializable {

    private List<AreaSiteEntity> info;

    public List<AreaSiteEntity> getInfo() {
        return info;
    }

    public void setInfo(List<AreaSiteEntity> info) {
        this.info = info;
    }
}
