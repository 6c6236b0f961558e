package com.zt.player;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns a playing player to full screen when the device is held sideways and back when it is held
 * upright. Listens only between start() and release(), and never while disabled.
 */
public class OrientationHelper extends OrientationEventListener {
    private final StandardIjkVideoView videoView;
    private boolean orientationEnable = true;

    public OrientationHelper(Context context, StandardIjkVideoView videoView) {
        super(context);
        this.videoView = videoView;
    }

    public void setOrientationEnable(boolean enable) {
        orientationEnable = enable;
        if (!enable) {
            disable();
        }
    }

    public void start() {
        if (orientationEnable && canDetectOrientation()) {
            enable();
        }
    }

    public void release() {
        disable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || !videoView.isPlaying() || videoView.isTinyWindow()) {
            return;
        }
        boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean upright = orientation < 30 || orientation > 330;
        if ((sideways && !videoView.isFullScreen) || (upright && videoView.isFullScreen)) {
            videoView.handleFullScreenBtnClick();
        }
    }
}
