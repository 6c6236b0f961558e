/*
 * Plays a splash video full screen with no user control, built on StandardIjkVideoView. initView
 * hides every control bar, turns off orientation handling, enables looping and sets the locked
 * flag, then shows the start drawable as the background and as mFullPauseBitmap. Once attached,
 * the view stops listening for network changes and resizes itself to the screen, and its render
 * view is given the same screen size. All touches are intercepted, and detaching from the window
 * destroys the player.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabetro.cloud.utils.ScreenUtils;
import com.calnolor.cj_yun.R;
import com.zt.player.LogUtil;
import com.zt.player.StandardIjkVideoView;

public class SplashVideoView extends StandardIjkVideoView {
    public SplashVideoView(@NonNull Context context) {
        super(context);
    }

    public SplashVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //不监听网络变化
        networkChangeHelper.setEnableListenNetWork(false);
        //init view Size
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        // Reuses the params the parent assigned and replaces only width and height with the screen
        // size, so any other layout fields stay as they were.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * The render surface gets the same screen width and height as the view itself, so the video
     * area and its container match.
     */
    @Override
    protected FrameLayout.LayoutParams getRenderViewLayoutParams() {
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        return new FrameLayout.LayoutParams(width, height);
    }

    @Override
    protected boolean isForceVideoSize() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the player right after the base detach handling, so the player lives only as
        // long as the view stays attached.
        onDestroy(true);
    }

    @Override
    protected void initView() {
        super.initView();
        // Clicks are off and every bar is hidden. Because onInterceptTouchEvent returns true,
        // child views never see any touch either.
        setClickable(false);
        backBtn.setVisibility(GONE);
        fullScreenBtn.setVisibility(GONE);
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
        orientationHelper.setOrientationEnable(false);
        setLoop(true);
        isLocked = true;
        // The same start drawable backs the surface container, the view itself and
        // mFullPauseBitmap, so whichever layer is visible shows one image.
        surfaceContainer.setBackgroundResource(R.drawable.start);
        setBackgroundResource(R.drawable.start);
        mFullPauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start);
        LogUtil.e("IjkVideoView", "initView：finish");
    }

    @Override
    protected void toggleControlView() {
        // Runs the base toggle, then hides the top and bottom bars again, so toggling never leaves
        // them on screen.
        super.toggleControlView();
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
    }

    @Override
    protected void setViewsVisible(int coverVisible, int topVisible, int bottomVisible, int lockVisible, int loadingVisible, int pauseStartVisible, int errorVisible) {
        // Ignores every requested visibility and passes GONE for all seven overlays.
        super.setViewsVisible(GONE, GONE, GONE, GONE, GONE, GONE, GONE);
    }

    @Override
    protected int getAllowPlayState() {
        return 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch event for this view, so nothing inside it reacts to the user.
        return true;
    }
}
