/*
 * Carries a single full-screen flag in a Serializable object. The no-argument constructor leaves
 * it false.
 */
package com.drabetro.cloud.cjy.entity;

import java.io.Serializable;

public class EBLiveFullScreenEntity implements Serializable {

    private boolean fullScreen;

    public EBLiveFullScreenEntity() {
    }

    public EBLiveFullScreenEntity(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
