/*
 * Opens the system picker as soon as it is created and finishes on the picker's result. The lists
 * passed in through createIntent are read back from the intent, grown by the one new item and
 * returned whole, so the caller gets its earlier picks plus the new one. A pick is used only after
 * it is copied to a cache file named by type and current time. A failure anywhere along the way
 * answers RESULT_CANCELED.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.VideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Takes one photo or video from the device's own picker (or its video recorder), copies it into
 * the app's cache and answers with the caller's lists grown by it: "list" the videos, "mediaList"
 * all media (2 image, 4 video), "selectPhotos" the paths of its photos. No screen of its own.
 */
public class MediaPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private boolean video;
    private ArrayList<VideoEntity> videoList;
    private ArrayList<BrokeMediaIndex> mediaList;

    /**
     * record only has an effect together with video; a photo pick always uses the content picker.
     */
    public static Intent createIntent(Context context, boolean video, boolean record, ArrayList<VideoEntity> videoList,
                                      ArrayList<BrokeMediaIndex> mediaList) {
        Intent intent = new Intent(context, MediaPickActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("record", record);
        intent.putParcelableArrayListExtra("list", videoList);
        intent.putExtra("mediaList", mediaList);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getBooleanExtra("video", false);
        videoList = getIntent().getParcelableArrayListExtra("list");
        mediaList = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        // After recreation the picker is already open from the first run, and returning here
        // avoids starting a second one. The fields above are still reloaded from the intent for
        // the result.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (video && getIntent().getBooleanExtra("record", false)) {
            pick = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "video/*" : "image/*");
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or a failed copy all give a null path.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null ? copyToCache(data.getData()) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Null lists from the caller start empty, so a successful result carries both lists.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        if (video) {
            videoList.add(new VideoEntity(path, duration(data.getData())));
        }
        mediaList.add(new BrokeMediaIndex(video ? 4 : 2, path));
        ArrayList<String> photos = new ArrayList<>();
        // selectPhotos is rebuilt from the whole media list, not just the new pick. With 2 earlier
        // photos and 1 earlier video, a new photo gives 3 paths.
        for (BrokeMediaIndex media : mediaList) {
            if (media.getType() == 2) {
                photos.add(media.getPath());
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", videoList).putExtra("mediaList", mediaList)
                .putStringArrayListExtra("selectPhotos", photos));
        finish();
    }

    private String copyToCache(Uri uri) {
        // If the folder cannot be made, the FileOutputStream below fails and null is returned.
        File dir = new File(getCacheDir(), "media");
        dir.mkdirs();
        // The current time in milliseconds keeps names apart between picks. The extension follows
        // the kind picked, not the source file's type.
        File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // Both streams close on every path. A null stream from the resolver ends in an exception
        // here, and so in null.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private long duration(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DURATION}, null, null, null)) {
            // The duration comes from the media store column on the URI. A URI without that
            // column, no row or any error gives 0.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
