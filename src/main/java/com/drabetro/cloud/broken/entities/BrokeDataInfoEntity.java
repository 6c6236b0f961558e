package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One uploaded medium of a posting, written into its dataInfo JSON: type "image" with the image's
 * id and url, or "video" with the video id.
 */
public class BrokeDataInfoEntity implements Serializable {

    private String type;
    private Object data;

    public BrokeDataInfoEntity(String type, BrokeImageDataEntity image) {
        this.type = type;
        this.data = image;
    }

    public BrokeDataInfoEntity(String type, String vid) {
        this.type = type;
        this.data = vid;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
