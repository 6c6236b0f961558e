package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * An uploaded image as a posting names it: its file id and url.
 */
public class BrokeImageDataEntity implements Serializable {

    private String id;
    private String url;

    public BrokeImageDataEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
