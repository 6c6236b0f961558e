package com.zt.player.ijk.widget.media;

/**
 * How a player view renders its video: a SurfaceView (the default) or a TextureView, which moves
 * and clips like an ordinary view (rows of a scrolling list).
 */
public class IjkPlayerSettings {
    private boolean enableSurfaceView = true;
    private boolean enableTextureView = false;

    public void setEnableSurfaceView(boolean enable) {
        enableSurfaceView = enable;
    }

    public void setEnableTextureView(boolean enable) {
        enableTextureView = enable;
    }

    public boolean getEnableSurfaceView() {
        return enableSurfaceView;
    }

    public boolean getEnableTextureView() {
        return enableTextureView;
    }
}
