package com.drabetro.cloud.helper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.activities.MediaPickActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.FileUtlis;

import java.io.File;
import java.util.ArrayList;

/**
 * Adds a photo or a video to a form's media. A camera photo is taken into
 * FileUtlis.IMAGE_FLODER_PATH + cameraFileName and answers request 103; a gallery photo, a gallery
 * video or a recorded video answers request 101 with the lists grown by it ("list": the videos,
 * "mediaList": all media). Without the permissions it needs, it asks for them (request 100)
 * instead, and the form picks again once they are granted.
 */
public class MediaPicker {

    public static final int REQUEST_PERMISSION = 100;
    public static final int REQUEST_MEDIA = 101;
    public static final int REQUEST_CAMERA = 103;

    public static String cameraFileName;

    public static void checkAndPick(Fragment fragment, ArrayList<String> photoPaths, ArrayList<BrokeMediaIndex> mediaList, boolean camera) {
        if (requestMissing(fragment, camera)) {
            return;
        }
        pick(fragment, photoPaths, mediaList, camera);
    }

    public static void checkAndPick(Fragment fragment, ArrayList<VideoEntity> videoList, ArrayList<BrokeMediaIndex> mediaList, boolean camera, boolean video) {
        if (requestMissing(fragment, camera)) {
            return;
        }
        pick(fragment, videoList, mediaList, camera, video);
    }

    public static void pick(Fragment fragment, ArrayList<String> photoPaths, ArrayList<BrokeMediaIndex> mediaList, boolean camera) {
        if (camera) {
            cameraFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtlis.IMAGE_FLODER_PATH + cameraFileName);
            file.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
            return;
        }
        fragment.startActivityForResult(MediaPickActivity.createIntent(fragment.getActivity(), false, false, null, mediaList), REQUEST_MEDIA);
    }

    public static void pick(Fragment fragment, ArrayList<VideoEntity> videoList, ArrayList<BrokeMediaIndex> mediaList, boolean camera, boolean video) {
        fragment.startActivityForResult(MediaPickActivity.createIntent(fragment.getActivity(), video, camera, videoList, mediaList), REQUEST_MEDIA);
    }

    private static boolean requestMissing(Fragment fragment, boolean camera) {
        String[] permissions = camera
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, REQUEST_PERMISSION);
                return true;
            }
        }
        return false;
    }
}
