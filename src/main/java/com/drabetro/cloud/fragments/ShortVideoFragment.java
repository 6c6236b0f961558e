/*
 * Loads one page of PAGE_SIZE videos for the menu entry given in argument "entity" once the view
 * is ready, and shows them in a two-column grid through ShortVideoAdapter. The loaded list is kept
 * in videos. The click handler hands that list whole to HorizontalTikTokVideoActivity, along with
 * the tapped position and the next page number, so paging continues there. The pending request is
 * held in client so onDestroy can cancel it.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.ShortVideoAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A short-video menu entry (argument "entity"): its first page of videos from the server in two
 * columns; a video opens the swiping player at it, which loads the next pages itself.
 */
public class ShortVideoFragment extends BaseFragment implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Videos asked for per request; only page 1 is fetched here.
     */
    private static final int PAGE_SIZE = 10;

    private MenuChildEntity entity;
    private ShortVideoAdapter adapter;
    /**
     * Starts empty so a tap before the answer arrives passes an empty list instead of null; it is
     * replaced on each successful load.
     */
    private List<NewItem> videos = new ArrayList<>();
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        entity = (MenuChildEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = findView(R.id.short_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        adapter = new ShortVideoAdapter(currentActivity);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Menu id and content id go to the request as strings, for page 1; the returned client is
        // kept for cancelling in onDestroy.
        client = CTMediaCloudRequest.getInstance().reqeustTiktokList(String.valueOf(entity.getMenuid()),
                String.valueOf(entity.getContentId()), 1, PAGE_SIZE, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsItemEntity page) {
                        // A null list from the server becomes an empty one, so neither the adapter
                        // nor later taps see null.
                        videos = page.getLists() == null ? new ArrayList<NewItem>() : page.getLists();
                        adapter.setItems(videos);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(currentActivity, message);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(currentActivity, HorizontalTikTokVideoActivity.class);
        intent.putExtra("list", (Serializable) videos);
        intent.putExtra("position", position);
        // Page 2 is the next page for the player to load, since page 1 is the list already passed
        // in "list".
        intent.putExtra("page", 2);
        intent.putExtra("contentId", String.valueOf(entity.getContentId()));
        intent.putExtra("menuId", entity.getMenuid());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels the list request, if it is still running, before the base class tears down.
        cancelApiRequest(client);
        super.onDestroy();
    }
}
