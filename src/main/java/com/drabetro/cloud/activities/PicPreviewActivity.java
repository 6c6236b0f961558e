/*
 * Pages through a list of image paths in a ViewPager under a "current/total" title. The adapter,
 * the page listener and the delete handler all share photos, pager and titleView. Every change to
 * photos is therefore followed by notifyDataSetChanged and showPosition, so the pages and the
 * title stay in step. In edit mode, finish() hands back the lists as they stand at that moment.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;

/**
 * Shows the photos of a form ("photoList", from "index"). From a form being edited
 * ("isFromNewsBrokeEdit") a photo can be deleted; leaving then answers with the photos left
 * ("selectPhotos") and the media left ("mediaList").
 */
public class PicPreviewActivity extends BaseActivity {

    /**
     * Never null after initData. The adapter's page count and the title both read this list.
     */
    private ArrayList<String> photos;
    /**
     * May be null; a delete then edits photos only.
     */
    private ArrayList<BrokeMediaIndex> mediaList;
    private boolean editable;
    private ViewPager pager;
    private TitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_preview_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        photos = getIntent().getStringArrayListExtra("photoList");
        // An empty list keeps getCount and the isEmpty checks below from failing when the extra is
        // absent.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        mediaList = (ArrayList<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        editable = getIntent().getBooleanExtra("isFromNewsBrokeEdit", false);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        pager = findView(R.id.pic_preview_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        View delete = findView(R.id.pic_preview_delete);
        delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // ViewPager clamps an index past the end to the last page. showPosition is called directly
        // because the listener need not fire when the start page is already the shown one (index
        // 0).
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        showPosition();
    }

    @Override
    public void onClick(View v) {
        // The isEmpty guard keeps remove from running on an empty list.
        if (v.getId() == R.id.pic_preview_delete && !photos.isEmpty()) {
            // Removes the shown page's path and keeps it, so the matching media entry can be
            // found.
            String path = photos.remove(pager.getCurrentItem());
            if (mediaList != null) {
                // Scans from the end and removes only the last entry whose path matches, ignoring
                // case. For paths [a, b, A], deleting "a" removes index 2 and keeps index 0.
                for (int i = mediaList.size() - 1; i >= 0; i--) {
                    if (path.equalsIgnoreCase(mediaList.get(i).getPath())) {
                        mediaList.remove(i);
                        break;
                    }
                }
            }
            // getItemPosition returns POSITION_NONE, so every page is rebuilt here. The pager
            // keeps its current index, clamped to the new count: deleting page 3 of 3 leaves page
            // 2 shown as "2/2".
            pager.getAdapter().notifyDataSetChanged();
            // Deleting the last photo closes the screen; in edit mode finish() still answers with
            // the now empty lists.
            if (photos.isEmpty()) {
                finish();
                return;
            }
            showPosition();
        }
    }

    @Override
    public void finish() {
        // Outside edit mode no result is set, so the caller sees the default canceled result.
        if (editable) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos).putExtra("mediaList", mediaList));
        }
        super.finish();
    }

    private void showPosition() {
        // The title is 1-based, so the first of three photos shows "1/3".
        titleView.setTitle(photos.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-create each page on a data change, so
            // pages after a deleted photo show their new paths instead of stale ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object handed back by instantiateItem is the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = photos.get(position);
            ImageLoader2.displayImage(path.startsWith("/") ? "file://" + path : path, imageView, ImageOptionsUtils.getListOptions(1));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
