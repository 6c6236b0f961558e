package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.jsbridge.ResultFragment;

import de.greenrobot.event.EventBus;

/**
 * Gets a video for a web page's upload: recorded with the device's camera (extra "isRecord" true)
 * or picked from the gallery. The video (its path and length) is posted as a VideoEntity on
 * EventBus, then the screen closes; it closes alone when nothing was chosen.
 */
public class VideoUploadActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent().getBooleanExtra("isRecord", false)
                ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        boolean started = ResultFragment.start(this, intent, new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    String path = ResultFragment.localPath(VideoUploadActivity.this, data.getData(), ".mp4");
                    if (path != null) {
                        EventBus.getDefault().post(new VideoEntity(path, duration(path)));
                    }
                }
                finish();
            }
        });
        if (!started) {
            finish();
        }
    }

    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }
}
