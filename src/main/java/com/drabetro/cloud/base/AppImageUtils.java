package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers of the news rows and the web bridge.
 */
public class AppImageUtils {

    /**
     * Shows a row's picture; with no url the drawable defaultId stands in its place.
     */
    public static void setNewsItemImage(Context context, String url, ImageView imageView, DisplayImageOptions options, int defaultId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultId);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * A frame of the video at path scaled to width x height, or null when none can be read.
     */
    public static Bitmap getVideoBitmap(String path, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * The bitmap as base64 JPEG text, or null for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
