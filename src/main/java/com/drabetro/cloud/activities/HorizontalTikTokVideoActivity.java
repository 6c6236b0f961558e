/*
 * Fetches the short-video list for one menu id and content id through CTMediaCloudRequest and
 * feeds it to the parent activity's adapter. initData takes contentId, the start page and menuId
 * from the intent. loadData asks for the current page, and the response callback hands a non-empty
 * list to appendVideos, which also advances the page. Pull-to-refresh sets page back to 1 before
 * loading; load-more keeps the current page, so page is the state that ties the two gestures to
 * the request.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zt.player.IjkVideoPlayerManager;

import java.util.List;

/**
 * Loads the short-video list for one menu and content id page by page: a non-empty first page
 * replaces the adapter's list, each later one is appended.
 */
public class HorizontalTikTokVideoActivity extends TikTokVideoActivity {
    private String contentId;
    /**
     * One-based page index sent with each request; it only advances after a non-empty response has
     * been applied, so an empty or failed response leaves the same page to be asked for again.
     */
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("contentId");
            // When the intent has no page extra the first page is asked for.
            page = getIntent().getIntExtra("page", 1);
            // menuId is inherited from the parent activity; when the extra is missing it is 0.
            menuId = getIntent().getIntExtra("menuId", 0);
        }
    }

    @Override
    public void loadData() {
        // menuId goes out as a string through concatenation (12 becomes "12"); pageSize comes from
        // the parent.
        CTMediaCloudRequest.getInstance().reqeustTiktokList(menuId + "", contentId, page, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {

            @Override
            public void onSuccess(NewsItemEntity newsItemEntity) {
                handleEntity(newsItemEntity);
            }

            // A failed request changes nothing: the list, the no-more-data flag and page all stay
            // as they were.
            @Override
            public void onFailure(String error) {
            }

            public void handleEntity(NewsItemEntity entity) {
                // A null entity, a null list or an empty list returns before appendVideos, so page
                // is not advanced and the next load requests the same page.
                if (null == entity || null == entity.getLists() || entity.getLists().size() == 0) {
                    return;
                }

                appendVideos(entity.getLists(), entity.isNextpage());
            }
        });
    }

    /**
     * The page == 1 checks run before the increment, so they refer to the page just received. For
     * example, page 1 arrives: the list is replaced, the player is reset and page becomes 2; the
     * next load-more asks for page 2 and appends it.
     */
    protected void appendVideos(List<NewItem> list, boolean hasMore) {
        if (page == 1) videoAdapter.setItems(list); else videoAdapter.appendItems(list);
        // hasMore is the server's isNextpage flag; when it is false, load-more is switched off
        // until a later response sets it again.
        refreshLayout.setNoMoreData(!hasMore);
        // 第一页数据到达时重置播放器
        if (page == 1) {
            IjkVideoPlayerManager.getInstance().destory();
            resetVideoPlayback();
        }
        // Incremented last so both page == 1 checks above see the page that was loaded.
        page++;
    }

    @Override
    protected void onSetupComplete() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads with the current page and no reset, so the result is appended; the refresh and
        // load-more indicators are finished right after loadData, not from the response callbacks.
        loadData();
        finishRefresh();
        finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the coming response replace the list and reset the player instead
        // of appending.
        page = 1;
        loadData();
        finishRefresh();
        finishLoadMore();
    }
}
