/*
 * Float player variant. It sets default tiny-window sizes, wires the top close button, and hides
 * the list and HD controls. Initializing the tiny views starts NewsItemFloatVideoService. Its
 * controls do not auto-hide in the tiny window.
 */
package com.zt.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

public class NewsItemFloatVideo extends StandardIjkVideoView {

    public NewsItemFloatVideo(Context context) {
        super(context);
    }

    public NewsItemFloatVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemFloatVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initTinyWindowViews() {

        // Defaults apply only when a size is still 0: 200 by 112 dp, about 16:9, converted to
        // pixels. Preset sizes are kept.
        tinyVideoWidth = tinyVideoWidth == 0 ? CTUtils.dip2px(getContext(), 200.0F) : tinyVideoWidth;
        tinyVideoHeight = tinyVideoHeight == 0 ? CTUtils.dip2px(getContext(), 112.0F) : tinyVideoHeight;

        tinyWindowBtn = findView(R.id.tiny_window);
        tinyTopLayout = findView(R.id.tiny_layout_top);
        //显示出小窗口时顶部关闭按钮。
        tinyTopLayout.setVisibility(VISIBLE);
        tinyCloseBtnRight = findView(R.id.tiny_close_right);
        tinyCloseBtnRight.setOnClickListener(this);
        setTinyColseBtnRightIcon();
        listBtn.setVisibility(GONE);
        //底部清晰度按钮隐藏
        hd_layout.setVisibility(GONE);
        //全屏幕下的进入小窗口按钮。
        tinyWindowBtnInFullScreen = findView(R.id.tiny_window_in_fullscreen);
        // Starting the service here runs on every call of initTinyWindowViews;
        // stopFloatVideoService stops it.
        startFloatVideoService();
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
    protected void startFloatVideoService() {
        Intent intent = new Intent(getContext(), NewsItemFloatVideoService.class);
        getContext().startService(intent);
    }

    @Override
    protected void stopFloatVideoService() {
        Intent intent = new Intent(getContext(), NewsItemFloatVideoService.class);
        getContext().stopService(intent);
    }

    @Override
    protected void hideTinyControlView() {
        // Only the close button is hidden; the top layout stays visible.
        tinyCloseBtnRight.setVisibility(GONE);
    }

    @Override
    protected void timerControlView() {
        // The control timer does nothing while the bottom bar is pinned or in the tiny window, so
        // tiny-window controls stay as they are.
        if (this.isKeepBottomShow) {
            return;
        }

        if (isTinyWindow) {
            return;
        }

        // Full screen also hides the lock button.
        if (isFullScreen) {
            videoLock.setVisibility(GONE);
        }
        hideNormalControlView();
        bottomProgressbar.setVisibility(INVISIBLE);
    }

    @Override
    protected void toggleTinyControlView() {
        //新闻版无触摸条
    }
}
