/*
 * select starts the system picker through ResultFragment, copies the picked items to local paths,
 * and sends those paths as message 202. upload works through its paths one at a time: each success
 * callback starts the next upload and adds its URL to a JSONArray shared along the chain. The
 * chain moves a ProgressBar as it goes and answers "photoSelect" once, either after the last file
 * or at the first failure.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.util.ArrayList;

/**
 * The page's photo verbs: pick up to max photos from the gallery (message 202 with their paths),
 * upload them one by one (answer {status "complete" or "failed", urls: the uploaded ones}), and
 * show the page's pictures full screen.
 */
public class PhotoBridge {

    private final Activity activity;
    private final Handler handler;

    public PhotoBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void select(final int max) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Multiple choice is asked for only when max exceeds 1. A picker may still return more
        // than max, so the loop below caps the count.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        ResultFragment.start(activity, intent, new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // Stops at max readable items, and items that can't be copied give null and
                    // are skipped. For example, max 3 with five picks yields the first three
                    // readable ones.
                    for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                        add(paths, ResultFragment.localPath(activity, clip.getItemAt(i).getUri(), ".jpg"));
                    }
                } else if (data.getData() != null) {
                    add(paths, ResultFragment.localPath(activity, data.getData(), ".jpg"));
                }
                // A cancel, or picks that could not be read at all, send nothing.
                if (!paths.isEmpty()) {
                    handler.obtainMessage(202, paths).sendToTarget();
                }
            }
        });
    }

    private static void add(ArrayList<String> paths, String path) {
        if (path != null) {
            paths.add(path);
        }
    }

    public void upload(ArrayList<String> paths, ProgressBar progressBar, int templateVersion) {
        // Starts at index 0 with an empty list of URLs.
        uploadFrom(paths, 0, new JSONArray(), progressBar, templateVersion);
    }

    private void uploadFrom(final ArrayList<String> paths, final int index, final JSONArray urls,
                            final ProgressBar progressBar, final int templateVersion) {
        // Ends the chain; an empty path list ends it at once and answers "complete" with no URLs.
        if (index == paths.size()) {
            answer("complete", urls);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadFile("image", paths.get(index), 1, templateVersion,
                FileEntity.class, new UploadSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // URLs stay in path order, since each upload starts only after the
                        // previous one has succeeded.
                        urls.add(((FileEntity) o).getUrl());
                        uploadFrom(paths, index + 1, urls, progressBar, templateVersion);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        // Each finished file counts 100 and the current file adds its own share,
                        // then the sum is divided by the file count. For example, 4 files at index
                        // 1 with 50 of 200 bytes sent give (100 + 25) / 4 = 31. Math.max keeps a
                        // total of 0 from dividing by zero.
                        progressBar.setProgress((int) ((index * 100 + current * 100 / Math.max(total, 1)) / paths.size()));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The first failure stops the chain, so later paths are not tried and urls
                        // holds only the files uploaded so far.
                        answer("failed", urls);
                    }
                });
    }

    private void answer(String status, JSONArray urls) {
        JSONObject data = new JSONObject();
        data.put("status", status);
        data.put("urls", urls);
        JsAnswer.send(handler, "photoSelect", data);
    }

    /**
     * Shows the page's pictures full screen from index (PicPreviewActivity, extras "photoList" and
     * "index"); the place of the tapped picture on the page is not used.
     */
    public void preview(ArrayList<String> imgs, int index, int x, int y, int width, int height, int mode, NewItem item) {
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", imgs);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
