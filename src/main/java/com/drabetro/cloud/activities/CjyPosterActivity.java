/*
 * Shows the share poster image of a news item taken from the launching intent, and lets the user
 * save it to the gallery or share it. initData reads the entity, initView wires the title and both
 * buttons to onClick, and afterViewInit displays the poster through the shared image loader.
 * Saving runs a background task that reads the loader's disk cache for the same URL, so it depends
 * on the image having been fetched already. Sharing builds a new entity that carries only the
 * image URL.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.ShareLauncher;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.io.File;

public class CjyPosterActivity extends BaseActivity {

    /**
     * Set from the "entity" extra in initData; afterViewInit, saving and sharing all read its
     * share image URL from here.
     */
    private NewsDetailEntity newsDetail;
    private ImageView posterImage;

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            newsDetail = (NewsDetailEntity) intent.getSerializableExtra("entity");
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.share_poster_title);

        posterImage = findView(R.id.poster_image);
        findView(R.id.save_layout).setOnClickListener(this);
        findView(R.id.share_layout).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        ImageLoader.getInstance().displayImage(newsDetail.getShare_image(), posterImage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_layout) {
            savePoster();
        } else if (id == R.id.share_layout) {
            sharePoster();
        }
    }

    private void savePoster() {
        // Saving reads the image loader's disk cache. If the image is not cached on disk or does
        // not decode, no bitmap is written and the failure is shown.
        new SavePosterTask(this, newsDetail.getShare_image()).execute();
    }

    private void sharePoster() {
        // Only the image URL is copied from the shown item; the new entity gets appId -15 and
        // share type 2, and the launcher gets no bottom view.
        NewsDetailEntity shareEntity = new NewsDetailEntity();
        shareEntity.appId = -15;
        shareEntity.setShareType(2);
        shareEntity.setShare_image(newsDetail.getShare_image());

        ShareLauncher.share(this, shareEntity, (FiveNewsDetailBottomView) null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_cjy_poster_layout;
    }

    /**
     * The class is static, so the task keeps no reference to the activity. It holds the
     * application context, which outlives the screen and is enough for the gallery save and the
     * toast.
     */
    static class SavePosterTask extends AsyncTask<Object, Void, Boolean> {

        private String imageUrl;

        private Context context;

        public SavePosterTask(Context context, String imageUrl) {
            this.context = context.getApplicationContext();
            this.imageUrl = imageUrl;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The cache key is the same URL that afterViewInit displayed, so a hit is the copy
            // fetched for the on-screen poster.
            File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                ImageLoaderUtil.saveBitmapToGallery(context, bitmap);
                // The result reflects only whether decoding produced a bitmap, not the outcome of
                // the gallery call.
                return bitmap != null;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Runs on the main thread after doInBackground, so showing a toast here is allowed.
            ToastUtils.show(context, saved ? R.string.save_success : R.string.save_fail);
        }
    }
}
