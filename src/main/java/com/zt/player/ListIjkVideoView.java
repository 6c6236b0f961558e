/*
 * Inline list player that shows its back button only while full screen, keeps the thumbnail
 * according to a flag the manager sets before each play, renders through a TextureView, and turns
 * off HD, list and tiny-window buttons.
 */
package com.zt.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

public class ListIjkVideoView extends StandardIjkVideoView {

    private boolean isKeepThumbShow;

    public ListIjkVideoView(@NonNull Context context) {
        super(context);
    }

    public ListIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden after the base initView creates it, since an inline player starts out not full
        // screen.
        backBtn.setVisibility(GONE);
    }

    @Override
    public void startWindowFullscreen(boolean actionBar, boolean statusBar, int requestOrientation) {
        super.startWindowFullscreen(actionBar, statusBar, requestOrientation);
        backBtn.setVisibility(VISIBLE);
    }

    @Override
    public void exitWindowFullscreen(int requestOrientation) {
        super.exitWindowFullscreen(requestOrientation);
        backBtn.setVisibility(GONE);
    }

    @Override
    protected boolean isKeepThumbShow() {
        return this.isKeepThumbShow;
    }

    /**
     * Set by the manager before each playback; the base class reads it through isKeepThumbShow.
     */
    public void setKeepThumbShow(boolean keepShow) {
        isKeepThumbShow = keepShow;
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        // A TextureView draws like an ordinary view, so it moves and scrolls with list rows. A
        // fresh settings object is built on every call.
        IjkPlayerSettings settings = new IjkPlayerSettings();
        settings.setEnableSurfaceView(false);
        settings.setEnableTextureView(true);
        return settings;
    }

    @Override
    protected boolean isSupportHdBtn() {
        return false;
    }

    @Override
    protected boolean isSupportListBtn() {
        return false;
    }

    @Override
    protected boolean isSupportTinyWindow() {
        return false;
    }

    @Override
    protected boolean usingDefaultFullScreenWay() {
        return true;
    }
}
