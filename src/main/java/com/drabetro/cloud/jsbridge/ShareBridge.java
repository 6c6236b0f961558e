package com.drabetro.cloud.jsbridge;

import android.app.Activity;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareLauncher;

/**
 * The page's share verb: its title, text, image and URL go to the platform its type names
 * (ShareLauncher's codes 1 to 5), otherwise to the app's share sheet.
 */
public class ShareBridge {

    private final Activity activity;

    public ShareBridge(Activity activity) {
        this.activity = activity;
    }

    public void share(int type, String url, String image, String title, String content, int appId) {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(title);
        entity.setSummary(content);
        entity.setThumb(image);
        entity.setShare_image(image);
        entity.setShare_url(url);
        entity.appId = appId;
        if (type >= 1 && type <= 5) {
            ShareLauncher.share(activity, entity, type);
        } else {
            ShareLauncher.share(activity, entity);
        }
    }
}
