package com.drabetro.cloud.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
 * instead, and the form picks again once they are granted. An activity's form (init, then pick)
 * gets its gallery photo as request 104, the photo paths in "selectPhotos".
 */
public class MediaPicker {

    public static final int REQUEST_PERMISSION = 100;
    public static final int REQUEST_MEDIA = 101;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_ALBUM = 104;

    public static String cameraFileName;
    /** Whether picked photos are cropped before they return; the device's picker returns them whole. */
    public static boolean cropEnabled;

    private static ArrayList<VideoEntity> activityVideos;
    private static ArrayList<BrokeMediaIndex> activityMedia;
    private static boolean activityVideo;

    /**
     * Starts an activity's picking: the lists its picks are added to (null: none yet) and whether
     * it picks videos.
     */
    public static void init(Activity activity, ArrayList<VideoEntity> videoList, boolean video, ArrayList<BrokeMediaIndex> mediaList) {
        activityVideos = videoList;
        activityVideo = video;
        activityMedia = mediaList;
    }

    /** An activity's pick: the camera (request 103), or one item from the gallery (request 104). */
    public static void pick(Activity activity, int max, boolean camera) {
        if (camera) {
            activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
            return;
        }
        activity.startActivityForResult(MediaPickActivity.createIntent(activity, activityVideo, false, activityVideos, activityMedia), REQUEST_ALBUM);
    }

    /** The camera, writing its shot to FileUtlis.IMAGE_FLODER_PATH + a new cameraFileName. */
    private static Intent cameraIntent(Context context) {
        cameraFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtlis.IMAGE_FLODER_PATH + cameraFileName);
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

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
            fragment.startActivityForResult(cameraIntent(fragment.requireContext()), REQUEST_CAMERA);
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
