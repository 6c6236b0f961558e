package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.a.k;
import com.zt.player.IjkVideoPlayerManager;

import java.util.List;

/**
 * Loads the short-video list for one menu and content id page by page, appending each non-empty
 * page to the adapter.
 */
public class HorizontalTikTokVideoActivity extends TikTokVideoActivity {
    private String contentId;
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("contentId");
            // When the intent has no page extra this stores 0, replacing the field's starting
            // value of 1.
            page = getIntent().getIntExtra("page", 0);
            menuId = getIntent().getIntExtra("menuId", 0);
        }
    }

    @Override
    public void loadData() {
        CTMediaCloudRequest.getInstance().reqeustTiktokList(menuId + "", contentId, page, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {

            @Override
            public void onSuccess(NewsItemEntity newsItemEntity) {
                handleEntity(newsItemEntity);
            }

            @Override
            public void onFailure(String error) {
            }

            public void handleEntity(NewsItemEntity entity) {
                // Null or empty responses leave page unchanged, so the next load asks for the same
                // page again.
                if (null == entity || null == entity.getLists() || entity.getLists().size() == 0) {
                    return;
                }

                appendVideos(entity.getLists(), entity.isNextpage());
            }
        });
    }

    protected void appendVideos(List<NewItem> list, boolean hasMore) {
        videoAdapter.appendItems(list);
        refreshLayout.g(!hasMore);
        // 第一页数据到达时重置播放器
        if (page == 1) {
            IjkVideoPlayerManager.getInstance().destory();
            resetVideoPlayback();
        }
        // Advanced only after a non-empty page is appended; the player reset above runs only for
        // the page numbered 1.
        page++;
    }

    @Override
    protected void onSetupComplete() {

    }

    @Override
    public void a(k refreshLayout) {
        // Continues from the current page without resetting it.
        loadData();
        finishRefresh();
        finishLoadMore();
    }

    @Override
    public void b(k refreshLayout) {
        // Resetting to 1 makes appendVideos destroy and reset the player when this load's data
        // arrives.
        page = 1;
        loadData();
        finishRefresh();
        finishLoadMore();
    }
}
