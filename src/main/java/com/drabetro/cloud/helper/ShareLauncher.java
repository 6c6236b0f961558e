package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.GridView;

import com.drabetro.cloud.activities.PosterActivity;
import com.drabetro.cloud.adapters.ShareModuleAdapter2;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a content: to one platform of the share SDK, or through the share sheet
 * (ShareModuleAdapter2's grid).
 */
public class ShareLauncher {

    /** The share sheet (no bottom bar); nothing happens while the content is not known yet (null). */
    public static void share(Activity activity, NewsDetailEntity entity) {
        if (entity == null) {
            return;
        }
        share(activity, entity, null);
    }

    /** Share SDK platforms by code: 1 Weibo, 2 QQ, 3 WeChat, 4 Qzone, 5 Moments. */
    private static final String[] PLATFORMS = {null, "SinaWeibo", "QQ", "Wechat", "QZone", "WechatMoments"};
    /** The platform code of each share-grid entry type 1 to 5. */
    private static final int[] GRID_PLATFORMS = {0, 3, 5, 1, 2, 4};

    /** Shares to one platform; share type 2 shares the share image alone, others the page. */
    public static void share(Activity activity, NewsDetailEntity entity, int platform) {
        boolean image = entity.getShareType() == 2;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(entity.getTitle());
        params.setText(entity.getSummary());
        params.setUrl(TextUtils.isEmpty(entity.getShare_url()) ? entity.getUrl() : entity.getShare_url());
        params.setImageUrl(image ? entity.getShare_image() : entity.getThumb());
        params.setShareType(image ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        ShareSDK.getPlatform(PLATFORMS[platform]).share(params);
    }

    /**
     * The share sheet: the grid for the content's appid (with the collect entry when opened from a
     * detail page's bottom bar); a platform shares, copy link copies, poster opens PosterActivity.
     */
    public static void share(final Activity activity, final NewsDetailEntity entity, FiveNewsDetailBottomView bottomView) {
        final ShareModuleAdapter2 adapter = new ShareModuleAdapter2(activity, bottomView != null, entity.appId);
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(grid);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            int type = adapter.getItem(position).type;
            if (type <= 5) {
                share(activity, entity, GRID_PLATFORMS[type]);
            } else if (type == 6) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(entity.getTitle(), entity.getShare_url()));
            } else if (type == 8) {
                activity.startActivity(new Intent(activity, PosterActivity.class).putExtra("entity", entity));
            }
        });
        dialog.show();
    }
}
