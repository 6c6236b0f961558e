/*
 * Handles the page's audio recording in two steps. The record method launches the device's sound
 * recorder through ResultFragment and, on success, posts message 203 with the recording's local
 * path and length. The upload method sends a file at a given path and answers the page through
 * JsAnswer under "audioRecord". The duration it is given is carried through unchanged, so both the
 * complete and the failed answers report it.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * The page's audio verb: a recording made with the device's recorder (message 203 with its path and
 * its length in seconds as arg1), then uploaded (answer {status, url, duration}).
 */
public class AudioBridge {

    private final Activity activity;
    private final Handler handler;

    public AudioBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void record() {
        ResultFragment.start(activity, new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancelled recording, or one with no data or uri returned, posts nothing.
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    return;
                }
                String path = ResultFragment.localPath(activity, data.getData(), ".amr");
                if (path != null) {
                    // arg1 is the length in whole seconds, arg2 is unused (0), and obj is the
                    // path.
                    handler.obtainMessage(203, seconds(path), 0, path).sendToTarget();
                }
            }
        });
    }

    private static int seconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds and is truncated: "2599" gives 2, and missing
            // metadata gives 0.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            // An unreadable file or a non-numeric duration also gives 0 rather than failing the
            // recording.
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    public void upload(String path, final int duration, final ProgressBar progressBar, int templateVersion) {
        CTMediaCloudRequest.getInstance().uploadFile("audio", path, 1, templateVersion, FileEntity.class,
                new UploadSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        answer("complete", ((FileEntity) o).getUrl(), duration);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        // Percent done; max(total, 1) keeps an unknown total of 0 from dividing by
                        // zero. For example, 512 of 2048 bytes gives 25.
                        progressBar.setProgress((int) (current * 100 / Math.max(total, 1)));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure still answers the page, with a null url.
                        answer("failed", null, duration);
                    }
                });
    }

    private void answer(String status, String url, int duration) {
        JSONObject data = new JSONObject();
        data.put("status", status);
        data.put("url", url);
        data.put("duration", duration);
        JsAnswer.send(handler, "audioRecord", data);
    }
}
