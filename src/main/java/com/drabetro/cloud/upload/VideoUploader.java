package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * Uploads a picked file to the server's file store, telling the listener of its progress and of the
 * server's file (id, vid for a video, url) or the failure.
 */
public class VideoUploader {

    public interface UploadListener {
        void onSuccess(FileEntity fileEntity);

        void onFailure();

        void onProgress(long total, long cur, boolean finished, String uploadUrl);
    }

    /**
     * @param type     the kind of file ("video", "image", "audio")
     * @param path     the file on the device
     * @param fileName the name the upload is known by on the device (not sent)
     * @param flag     the server's upload flag (1 when true)
     * @param appId    the app the upload belongs to
     */
    public static void upload(Context context, String type, String path, String fileName, boolean flag,
                              final UploadListener listener, int appId) {
        CTMediaCloudRequest.getInstance().uploadFile(type, path, flag ? 1 : 0, appId, FileEntity.class,
                new UploadSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onSuccess((FileEntity) o);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        listener.onProgress(total, current, current >= total, null);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        listener.onFailure();
                    }
                });
    }
}
