/*
 * Shows a list item's thumbnail in a full-size, center-cropped ImageView built in code, or
 * collapses the whole view when the item has none.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.utils.ImageLoader2;

/**
 * The picture of a list item; gone when the item has no thumbnail.
 */
public class FiveNewsItemCenterView extends FrameLayout {

    private final ImageView imageView;

    public FiveNewsItemCenterView(Context context) {
        this(context, null);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindData(RecyclerView recyclerView, ConsultNewsItem item, RecyclerView.ViewHolder holder) {
        // A null or empty thumb collapses the view and starts no image load.
        if (TextUtils.isEmpty(item.getThumb())) {
            setVisibility(GONE);
            return;
        }
        // Set again on every bind because a recycled view may still be GONE from an earlier item
        // without a thumbnail.
        setVisibility(VISIBLE);
        ImageLoader2.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
    }
}
