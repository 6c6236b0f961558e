package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.drabetro.cloud.activities.MediaAlbumActivity;
import com.cmstopcloud.librarys.utils.FileUtlis;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks a form's photos: the camera (result 103) writes {@link FileUtlis#IMAGE_FLODER_PATH} +
 * {@link #cameraFileName}; the album (result 104) returns the chosen paths as the `selectPhotos`
 * extra.
 */
public class MediaPicker {

    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_ALBUM = 104;

    /** Whether album photos are cropped before they return; the stand-in album returns them whole. */
    public static boolean cropEnabled;
    /** Name of the camera's last shot in {@link FileUtlis#IMAGE_FLODER_PATH}. */
    public static String cameraFileName;

    private static ArrayList<String> selectedPhotos = new ArrayList<>();
    private static boolean video;

    /**
     * Starts a form's picking: the album opens with these paths (photos, or videos when video is
     * set) already chosen; null lists mean nothing chosen yet.
     */
    public static void init(Activity activity, ArrayList<String> selectPhotos, boolean video,
                            ArrayList<String> selectVideos) {
        MediaPicker.video = video;
        ArrayList<String> selected = video ? selectVideos : selectPhotos;
        selectedPhotos = selected != null ? selected : new ArrayList<String>();
        new File(FileUtlis.IMAGE_FLODER_PATH).mkdirs();
    }

    /** Opens the camera, or the album allowing up to max picks. */
    public static void pick(Activity activity, int max, boolean camera) {
        if (camera) {
            cameraFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtlis.IMAGE_FLODER_PATH + cameraFileName);
            file.getParentFile().mkdirs();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(activity, MediaAlbumActivity.class);
            intent.putExtra("max", max);
            intent.putExtra("video", video);
            intent.putStringArrayListExtra("selectPhotos", selectedPhotos);
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }
}
