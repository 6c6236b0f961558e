/*
 * Moments-feed variant of the list player with its own layout. Its start button is hidden while
 * playing and shown when paused, tapping the picture starts playback, and an image outside the
 * player is hidden 200 ms after start.
 */
package com.zt.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MomentsListVideoView extends ListIjkVideoView {

    private ImageView news_item_pic;

    public MomentsListVideoView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one with null attributes and style
        // 0.
        this(context, null);
    }

    public MomentsListVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsListVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void changeMomentsStart() {
        startButton.setVisibility(View.INVISIBLE);

        // The Handler binds to the current thread's looper; with no image set, only the start
        // button is hidden.
        if (news_item_pic != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    news_item_pic.setVisibility(GONE);
                }
            }, 200);

        }
    }

    public void setNews_item_pic(ImageView news_item_pic) {
        this.news_item_pic = news_item_pic;
    }

    @Override
    public void setPlayingIcon() {
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setPausedIcon() {
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_list_video_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //点击画面开始播放
        if (id == R.id.surface_container) {
            handleStartBtnClick();
        }
    }
}
