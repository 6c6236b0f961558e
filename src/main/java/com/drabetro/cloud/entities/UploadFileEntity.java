package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A local file waiting for upload: its path, kind ("image", "video") and place among its kind.
 */
public class UploadFileEntity implements Serializable {

    private String path;
    private String type;
    private int index;

    public UploadFileEntity() {
    }

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
