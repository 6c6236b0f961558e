/*
 * Lets a web page pick or record a video, upload it and get the result back as JSON through a
 * Handler. selectVideo offers recording or the gallery, opens VideoUploadActivity and registers on
 * EventBus for the chosen VideoEntity. onVideoPicked unregisters and hands the video to the
 * handler. uploadVideo builds a base64 thumbnail, uploads the file, moves the progress bar and
 * sends a "videoSelect" result with status complete or failed. The uploading flag blocks a new
 * selection until the upload ends.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.upload.VideoUploader;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

import androidx.annotation.Keep;

import de.greenrobot.event.EventBus;

public class JsVideoSelector {

    private Activity activity;

    private Handler handler;

    private String thumbnail;

    private boolean uploading;

    public JsVideoSelector(Activity activity, Handler handler) {

        this.activity = activity;

        this.handler = handler;
    }

    public void selectVideo() {

        // While an upload runs, only a toast is shown and no dialog opens.
        if (uploading) {

            ToastUtils.show(activity, activity.getString(R.string.uploading_video));

            return;
        }

        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video),
                activity.getString(R.string.open_video_gallery), true,
                new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {

                        Intent intent = new Intent(activity, VideoUploadActivity.class);

                        switch (position) {

                            // Option 0 records a new video and option 1 picks one from the
                            // gallery.
                            case 0:

                                intent.putExtra("isRecord", true);

                                break;

                            case 1:

                                intent.putExtra("isRecord", false);

                                break;
                        }

                        // The check keeps a reopened dialog, closed before any pick, from
                        // registering this object twice.
                        if (!EventBus.getDefault().isRegistered(JsVideoSelector.this)) {
                            EventBus.getDefault().register(JsVideoSelector.this, "onVideoPicked", VideoEntity.class);
                        }
                        activity.startActivity(intent);

                        AnimationUtil.setActivityAnimation(activity, 0);
                    }
                });
    }

    /**
     * The video VideoUploadActivity got goes to the bridge as message 204, which uploads it.
     */
    @Keep
    public void onVideoPicked(VideoEntity video) {
        EventBus.getDefault().unregister(this);
        handler.obtainMessage(204, video).sendToTarget();
    }

    public void uploadVideo(final VideoEntity video, final ProgressBar progressBar, final int templateVersion) {

        // The thumbnail is a frame of the video scaled within 800 by 600.
        Bitmap currentBitmap = AppImageUtils.getVideoBitmap(video.getPath(), 800, 600);

        // Reset on each upload, so a video with no frame sends an empty thumb rather than the one
        // from before.
        thumbnail = "";

        if (currentBitmap != null) {

            thumbnail = AppImageUtils.bitmapToBase64(currentBitmap);

        }

        // Set before the upload starts and cleared in both result callbacks.
        uploading = true;
        VideoUploader.upload(activity, "video", video.getPath(), video.getPath(), false, new VideoUploader.UploadListener() {

            @Override
            public void onSuccess(FileEntity fileEntity) {

                uploading = false;

                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();

                // The duration comes from the picked video, while the id and URL come from the
                // upload's answer.
                videoEntity.setVideoDuration(video.getDuration());

                videoEntity.setVideoId(fileEntity.getVid());

                videoEntity.setVideoUrl(fileEntity.getUrl());

                videoEntity.setStatus("complete");

                videoEntity.setThumb(thumbnail);

                sendResultToJs(videoEntity);

            }

            @Override
            public void onFailure() {

                uploading = false;

                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();

                videoEntity.setStatus("failed");

                sendResultToJs(videoEntity);
            }

            @Override
            public void onProgress(long total, long cur, boolean finished, String uploadUrl) {

                // Progress in percent: 30 of 120 bytes sent gives 30 * 100 / 120 = 25.
                progressBar.setProgress((int) (cur * 100 / total));

            }
        }, templateVersion);
    }


    /**
     * Wraps the result under method "videoSelect" and posts it as message 200 carrying the JSON
     * string; if serialization fails, the error is only logged and nothing is sent.
     */
    private void sendResultToJs(JsSdkVideoEntity videoEntity) {

        JsSdkEntity<JsSdkVideoEntity> entity = new JsSdkEntity<>();

        entity.setMethod("videoSelect");

        entity.setData(videoEntity);

        try {

            String resultJson = FastJsonTools.createJsonString(entity);

            Message message = handler.obtainMessage();

            message.what = 200;

            message.obj = resultJson;

            handler.sendMessage(message);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
