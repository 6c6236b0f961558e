package com.drabetro.cloud.base;

import android.graphics.Bitmap;

import com.calnolor.cj_yun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal Image Loader options the lists and pages share.
 */
public class ImageOptionsUtils {

    /**
     * Options showing drawableId while loading and when the image is missing or fails.
     */
    public static DisplayImageOptions getOptions(int drawableId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Options of a list thumbnail; style is the list's item style and fades the image in for the
     * slide styles (from 15 on).
     */
    public static DisplayImageOptions getListOptions(int style) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cloneFrom(getOptions(R.drawable.base_default_thumb));
        if (style >= 15) {
            builder.displayer(new FadeInBitmapDisplayer(300));
        }
        return builder.build();
    }

    /** Options of a member's head picture. */
    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.base_default_head);
    }

    /** Full-quality options for a poster that is saved as it is shown. */
    public static DisplayImageOptions getPosterOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
