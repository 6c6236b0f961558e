/*
 * Shows a news item's share image as a poster, with a grid of share targets below it. The
 * NewsDetailEntity arrives as the serializable "entity" extra and is given share type 2 before any
 * share happens. Tapping a grid item either saves the poster image to the gallery on a background
 * thread or passes the entity to ShareLauncher with a channel number chosen from the item's type.
 * The close button finishes the activity.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.adapters.ShareModuleAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.helper.ShareLauncher;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calnolor.cj_yun.R;

/**
 * 海报
 */
public class PosterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private NewsDetailEntity newsEntity;
    private ImageView closeButton;
    private GridView shareGrid;
    private ImageView posterImage;
    private RelativeLayout shareLayout;
    private ShareModuleAdapter shareAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Precondition: the intent must carry an "entity" extra, because the next line calls a
        // method on it.
        newsEntity = (NewsDetailEntity) getIntent().getSerializableExtra("entity");
        // Set once here, so every ShareLauncher call from onItemClick gets the entity with this
        // share type already in place.
        newsEntity.setShareType(2);
    }

    @Override
    protected void initView() {
        closeButton = findView(R.id.poster_close);
        posterImage = findView(R.id.poster_image);
        shareLayout = findView(R.id.poster_share_layout);
        shareGrid = findView(R.id.poster_share_gridview);

        // Routes close taps to this activity's onClick, which checks for R.id.poster_close.
        closeButton.setOnClickListener(this);
        shareGrid.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The 4dp dimension in whole pixels, for example 12 on a screen with 3x density; the first
        // four radii use it and the last four are 0.
        int px = activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_4DP);
        // 底部分享弹窗外观
        shareLayout.setBackground(
                ShapeUtils.createRectangleGradientDrawable(
                        new float[]{px, px, px, px, 0, 0, 0, 0}, -1));
        shareAdapter = new ShareModuleAdapter(activity);
        shareGrid.setAdapter(shareAdapter);

        // 显示海报内容
        ImageLoader2.displayImage(newsEntity.getShare_image(), posterImage, ImageOptionsUtils.getOptions(R.drawable.loading_default_bg));
    }

    @Override
    public void onClick(View v) {
        /*
         关闭海报弹窗
         */
        if (v.getId() == R.id.poster_close) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当用户点击 "保存到相册" 时，保存海报图片
        if (shareAdapter.getItem(position).type == 9) {
            saveToGallery();
        } else {
            // Adapter types and ShareLauncher channel numbers follow different numbering: type 1
            // goes to 3, type 2 to 5 and type 3 to 1, so both sides must be kept in step when
            // editing.
            switch (shareAdapter.getItem(position).type) {
                case 1:
                    ShareLauncher.share(activity, newsEntity, 3);
                    break;
                case 2:
                    ShareLauncher.share(activity, newsEntity, 5);
                    break;
                case 3:
                    ShareLauncher.share(activity, newsEntity, 1);
                    break;
            }
        }
    }

    /**
     * 保存海报
     */
    private void saveToGallery() {
        // loadImageSync blocks until the image has loaded, so the load and save run on a new
        // thread and each toast is posted back with runOnUiThread.
        new Thread(new Runnable() {

            public void run() {
                // The target size is the screen's width and height, so the decoded bitmap is sized
                // to the screen, not to the view.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(newsEntity.getShare_image(),
                        new ImageSize(ScreenUtils.getScreenWidth(PosterActivity.this.activity), ScreenUtils.getScreenHeight(PosterActivity.this.activity)), ImageOptionsUtils.getPosterOptions());

                // A null bitmap means the load failed: the fail toast is shown and nothing is
                // saved.
                if (bitmap == null) {
                    runOnUiThread(() -> ToastUtils.show(activity, R.string.save_fail));
                    return;
                }

                // The success toast is posted once this call returns.
                ImageLoaderUtil.saveBitmapToGallery(activity, bitmap);

                runOnUiThread(new Runnable() {

                    public void run() {
                        ToastUtils.show(activity, R.string.save_success);
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_poster_action;
    }
}
