package com.drabetro.cloud.entities;

import com.calnolor.cj_yun.R;

/**
 * An entry of the share grid, by type: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 Qzone, 6 copy link,
 * 7 collect, 8 poster, 9 save to the gallery; its icon and text follow the type.
 */
public class ShareModuleEntity {

    private static final int[] TEXTS = {0, R.string.share_wechat, R.string.share_moments, R.string.share_weibo,
            R.string.share_qq, R.string.share_qzone, R.string.share_copy, R.string.share_collect, R.string.share_poster,
            R.string.share_save};

    public int type;
    public boolean isCollected;
    public int drawableId = R.drawable.share_module_icon;
    public int textId;

    public ShareModuleEntity(int type) {
        this.type = type;
        this.textId = TEXTS[type];
    }
}
