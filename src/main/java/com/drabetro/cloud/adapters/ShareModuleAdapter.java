package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.ShareModuleEntity;

/**
 * The share grid of a poster: "save to the gallery" (type 9), then the entries of ShareModuleAdapter2
 * that PosterActivity shares to (WeChat, Moments, Weibo: types 1 to 3).
 */
public class ShareModuleAdapter extends ShareModuleAdapter2 {

    public ShareModuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void loadShareModules(Context context, boolean isShowCollect) {
        super.loadShareModules(context, isShowCollect);
        items.removeIf(entry -> entry.type > 3);
        items.add(0, new ShareModuleEntity(9));
    }
}
