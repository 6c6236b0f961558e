// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;

import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Pictures taken with the camera, and pictures made smaller before they are uploaded. */
public class MediaUtils {

    /** Folder of the smaller copies made for upload. */
    private static final String BAK_FOLDER = FileUtlis.IMAGE_FLODER_PATH + "bak/";
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** Lets the gallery know of a picture the camera has just written. */
    public static void afterCamera(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the smaller copies made for upload. */
    public static void deleteBakFile() {
        ClearDataUtils.deleteDir(new File(BAK_FOLDER));
    }

    /**
     * Off the main thread, puts in place of every picture of the list a JPEG copy whose longer
     * side is at most 1280 pixels (a picture that can't be read keeps its path), then sends the
     * handler an empty message with this code.
     */
    public static void startTransformImageTask(final List<UploadFileEntity> files, final int what, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new File(BAK_FOLDER).mkdirs();
                for (UploadFileEntity file : files) {
                    if ("image".equals(file.getType())) {
                        String copy = smallerCopy(file.getPath());
                        if (copy != null) {
                            file.setPath(copy);
                        }
                    }
                }
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    private static String smallerCopy(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File copy = new File(BAK_FOLDER, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
