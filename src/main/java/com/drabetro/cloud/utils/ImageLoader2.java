package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal Image Loader: pictures as they are, icons tinted with the
 * colour the server gives them.
 */
public class ImageLoader2 {

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Shows url, or the drawable defaultId when there is no url.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultId, DisplayImageOptions options) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultId);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayIcon(String url, ImageView imageView, String color) {
        displayIcon(url, imageView, color, ImageOptionsUtils.getListOptions(0));
    }

    /**
     * Shows an icon tinted with color ("#rrggbb"); an empty or unreadable colour leaves it as it is.
     */
    public static void displayIcon(String url, ImageView imageView, String color, DisplayImageOptions options) {
        imageView.clearColorFilter();
        if (!TextUtils.isEmpty(color)) {
            try {
                imageView.setColorFilter(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                LogUtils.log("ImageLoader2", "icon colour " + color + " unreadable");
            }
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
