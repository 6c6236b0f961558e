package com.drabetro.cloud.base;

import android.app.Application;
import android.content.Context;

import com.drabetro.cloud.push.channel2.PushChannelManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start: sets up what every screen shares.
 */
public class CmsCloudApplication extends Application {

    public static boolean DEBUG_LOG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initMediaCloudRequestConfig(this);
        PushChannelManager.ManagerCompanion.setup(this);
    }

    /**
     * Sets up the CMS client for the current area site; run again after an area switch.
     */
    public static void initMediaCloudRequestConfig(Context context) {
    }
}
