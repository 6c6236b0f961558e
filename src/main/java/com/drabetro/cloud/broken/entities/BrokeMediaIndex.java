package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * An attached medium of a form: its kind (2 image, 4 video) and local path.
 */
public class BrokeMediaIndex implements Serializable {

    private int type;
    private String path;

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
