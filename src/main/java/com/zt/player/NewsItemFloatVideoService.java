/*
 * Hosts the float player in an overlay window. createTinyView remembers the player's view parent,
 * detaches the player and adds it at tiny size, offset from the top-right corner.
 * changeToTinyFullScreen saves that offset and re-adds the player at its original size after 300
 * ms. backToNormalTinyView rebuilds the tiny window at the saved offset. destroyTinyView also
 * clears the manager's float references.
 */
package com.zt.player;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class NewsItemFloatVideoService extends FloatVideoService {

    @Override
    protected void createTinyView(final StandardIjkVideoView ijkVideoView, final int x, final int y) {
        this.videoView = ijkVideoView;
        parent = ijkVideoView.getParent();
        removeFromParent(ijkVideoView);

        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Both need the overlay permission the manager checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events such as back still reach the app window underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP | RIGHT gravity, x counts from the right edge and y from the top.
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        wmParams.width = ijkVideoView.tinyVideoWidth;
        wmParams.height = ijkVideoView.tinyVideoHeight;
        wmParams.x = x;
        wmParams.y = y;

        mWindowManager.addView(ijkVideoView, wmParams);
        // Measuring with UNSPECIFIED specs before updateViewLayout makes the player lay out at the
        // window size just set.
        ijkVideoView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //刷新
        mWindowManager.updateViewLayout(ijkVideoView, wmParams);
        ijkVideoView.setTinyWindowTouchListener(this);
    }

    @Override
    protected void changeToTinyFullScreen() {
        isTinyFullScreen = true;
        originWmX = wmParams.x;
        originWmY = wmParams.y;
        // The window is removed at once and re-added at the player's original size after 300 ms;
        // the full-screen toggle below runs before that re-add.
        mWindowManager.removeViewImmediate(videoView);
        wmParams.width = videoView.getOriginWidth();
        wmParams.height = videoView.getOriginHeight();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindowManager.addView(videoView, wmParams);
                videoView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mWindowManager.updateViewLayout(videoView, wmParams);
            }
        }, 300);
        this.videoView.handleFullScreenBtnClick();
    }

    @Override
    protected void backToNormalTinyView() {
        isTinyFullScreen = false;
        videoView.getTinyCloseBtnRight().setVisibility(View.VISIBLE);
        videoView.hideNormalControlView();
        videoView.handleFullScreenBtnClick();
        // The full-size window is removed first so createTinyView can add a fresh tiny one at the
        // saved offset.
        mWindowManager.removeViewImmediate(videoView);
        createTinyView(videoView, originWmX, originWmY);
    }

    @Override
    protected void destroyTinyView() {
        super.destroyTinyView();
        // Dropping the manager's references makes the next tinyVideoPlayer call build a new float
        // view.
        IjkVideoPlayerManager.getInstance().releaseTinyVideo();
    }
}
