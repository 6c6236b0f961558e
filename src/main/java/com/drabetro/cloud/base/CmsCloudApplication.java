package com.drabetro.cloud.base;

import android.app.Application;
import android.content.Context;

import com.drabetro.cloud.cjy.changeareas.AreaSiteManager;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.cloud.push.channel2.PushChannelManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's start: sets up what every screen shares.
 */
public class CmsCloudApplication extends Application {

    public static boolean DEBUG_LOG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // a shown image is kept on disk too, where saving a poster reads it
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
        // every pull-to-refresh layout gets the same header and footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        initMediaCloudRequestConfig(this);
        AppData.getInstance().restore(this);
        PushChannelManager.ManagerCompanion.setup(this);
    }

    /**
     * Sets up the CMS client for the current area site; run again after an area switch.
     */
    public static void initMediaCloudRequestConfig(Context context) {
        CmsApiClient.setSite(AreaSiteManager.getAreaSiteId(context), AreaSiteManager.getAreaSecret(context));
    }
}
