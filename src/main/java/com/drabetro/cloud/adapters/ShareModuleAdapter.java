package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.ShareModuleEntity;

/**
 * The share grid of a poster: the entries of ShareModuleAdapter2, led by "save to the gallery" (type 9).
 */
public class ShareModuleAdapter extends ShareModuleAdapter2 {

    public ShareModuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void loadShareModules(Context context, boolean isShowCollect) {
        super.loadShareModules(context, isShowCollect);
        items.add(0, new ShareModuleEntity(9));
    }
}
