package com.drabetro.cloud.task;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * Uploads one file ("image" or "video") for an app's posting; the subscriber hears the progress
 * and then the server's FileEntity.
 */
public class UploadTask {

    private final UploadFileEntity file;
    private final int appId;
    private final UploadSubscriber subscriber;

    public UploadTask(Context context, UploadFileEntity file, int appId, UploadSubscriber subscriber) {
        this.file = file;
        this.appId = appId;
        this.subscriber = subscriber;
    }

    public OpenCmsClient start() {
        return CTMediaCloudRequest.getInstance().uploadFile(file.getType(), file.getPath(), 1, appId, FileEntity.class, subscriber);
    }
}
