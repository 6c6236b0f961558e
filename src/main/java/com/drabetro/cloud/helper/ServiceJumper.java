package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.NewItem;

/**
 * Opens a service: its web page when it has a url, else the app's screen for its appid.
 */
public class ServiceJumper {

    public static void jump(Context context, BaseServiceEntity service, String pageSource) {
        if (!TextUtils.isEmpty(service.getUrl())) {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", service.getUrl());
            intent.putExtra("title", service.getTitle());
            context.startActivity(intent);
            return;
        }
        NewItem item = new NewItem();
        item.setAppid(service.getAppid());
        item.setTitle(service.getTitle());
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(context, item);
    }
}
