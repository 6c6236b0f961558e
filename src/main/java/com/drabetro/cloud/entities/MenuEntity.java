package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A top menu with its sub menu entries.
 */
public class MenuEntity extends BaseMenuEntity implements Serializable {

    private boolean haschild;

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }
}
