// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/** Pictures put into the device's gallery. */
public class ImageLoaderUtil {

    /** Adds the picture to the gallery; returns its address there, or null when it could not. */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }
}
