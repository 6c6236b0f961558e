package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.utils.ImageLoader2;

/**
 * The picture of a tip-off row; gone when the tip-off has none.
 */
public class BrokeItemCenterView extends FrameLayout {

    private final ImageView imageView;

    public BrokeItemCenterView(Context context) {
        this(context, null);
    }

    public BrokeItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindData(BrokeItem item) {
        bindData(item, false);
    }

    /**
     * isRightPic: the small picture right of the title rather than a large one; the row's layout
     * gives the size.
     */
    public void bindData(BrokeItem item, boolean isRightPic) {
        if (TextUtils.isEmpty(item.getThumb())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader2.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
    }
}
