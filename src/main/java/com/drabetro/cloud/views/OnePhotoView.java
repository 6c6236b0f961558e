/*
 * Shows a module's icon image as a full-width banner whose height is one third of the screen
 * width; bind loads the image through Universal Image Loader.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

public class OnePhotoView extends LinearLayout {
    private ImageView thumb;

    public OnePhotoView(Context context) {
        this(context, null);
    }

    public OnePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_news_one_photo_style, this);
        thumb = findViewById(R.id.thumb);
        // The params are changed in place during construction, before the first layout pass, so
        // they take effect without calling setLayoutParams; on a 1080 px wide screen the thumb is
        // 1080 by 360.
        ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width / 3;
    }

    public void bind(NewItem item) {
        ImageLoader.getInstance()
                .displayImage(item.getIcon(), thumb, ImageOptionsUtils.getListOptions(1));
    }
}
