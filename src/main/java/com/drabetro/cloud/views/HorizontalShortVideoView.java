/*
 * Fills a short-video tile from a NewItem: title, play time hidden when empty, and thumbnail
 * hidden when empty. Subclasses can point getLayoutId at another layout with the same three ids,
 * or override initView.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;

/**
 * A short video as a tile: its picture (shown only when it has one), play time and title.
 */
public class HorizontalShortVideoView extends RelativeLayout {

    protected TextView titleView;
    protected ImageView thumbView;
    protected TextView playTimeView;

    public HorizontalShortVideoView(Context context) {
        this(context, null);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs in the constructor, so an override in a subclass runs before that
        // subclass's field initializers.
        initView(context);
    }

    protected int getLayoutId() {
        return R.layout.horizontal_short_video_view;
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        titleView = findViewById(R.id.titleView);
        thumbView = findViewById(R.id.thumbView);
        playTimeView = findViewById(R.id.playTimeView);
    }

    public void bindItem(NewItem item) {
        titleView.setText(item.getTitle());
        playTimeView.setText(item.getPalytime());
        // An empty or null play time hides its label.
        playTimeView.setVisibility(TextUtils.isEmpty(item.getPalytime()) ? GONE : VISIBLE);
        setViewVisible(thumbView, !TextUtils.isEmpty(item.getThumb()));
        // The load is requested even when the thumbnail view was just hidden for an empty thumb.
        ImageLoader2.displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(14));
    }

    /**
     * Skips a null view, so a layout lacking one of these ids does not break the visibility step.
     */
    protected void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
