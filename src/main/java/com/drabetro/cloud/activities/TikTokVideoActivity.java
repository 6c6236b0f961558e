/*
 * Shows a vertical feed where PagerSnapHelper snaps one full-screen item at a time. Every scroll
 * calls playShownVideo, which hands the fully visible position to the shared IjkVideoPlayerManager
 * singleton. playingPosition stops the same video from being restarted on each scroll callback.
 * Resume, pause, back and destroy are forwarded to that same manager. Subclasses fill videoAdapter
 * from loadData and end pull-to-refresh and load-more with finishRefresh or finishLoadMore.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.ListIjkVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Short videos one screen each, swiped up and down; the video that fills the screen plays in the
 * list player (IjkVideoPlayerManager). Extras: "list" (List of NewItem, the videos shown first) and
 * "position" (the one to start with). Subclasses load the pages (loadData) into videoAdapter and
 * answer pull-to-refresh and load-more.
 */
public abstract class TikTokVideoActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    protected int menuId;
    protected int pageSize = 10;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected VideoAdapter videoAdapter;
    /**
     * Starts empty, so the adapter gets a non-null list even without the "list" extra.
     */
    private List<NewItem> startList = new ArrayList<>();
    private int startPosition;
    /**
     * NO_POSITION means nothing has been started, so the next completely visible item will play.
     */
    private int playingPosition = RecyclerView.NO_POSITION;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            List<NewItem> list = (List<NewItem>) getIntent().getSerializableExtra("list");
            if (list != null) {
                // Copied into an ArrayList so that appendItems can add to it without touching the
                // caller's list.
                startList = new ArrayList<>(list);
            }
            startPosition = getIntent().getIntExtra("position", 0);
        }
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.tiktok_refresh_layout);
        recyclerView = findView(R.id.tiktok_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The snap helper ends each fling with one item aligned to the screen, which is what lets
        // findFirstCompletelyVisibleItemPosition find a single video.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        videoAdapter = new VideoAdapter();
        videoAdapter.setList(this, startList);
        recyclerView.setAdapter(videoAdapter);
        // Jumps to the chosen video without animation; playback waits for the layout pass that
        // afterViewInit posts after.
        recyclerView.scrollToPosition(startPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires many times during one swipe; playShownVideo ignores each call until a
                // different item is completely visible.
                playShownVideo();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        onSetupComplete();
        // Posted so that it runs after the first layout; before layout no position is visible and
        // the call would return early.
        recyclerView.post(this::playShownVideo);
    }

    /**
     * Loads the next page of videos.
     */
    public abstract void loadData();

    /**
     * Called once the views are up; loads the first page.
     */
    protected void onSetupComplete() {
        loadData();
    }

    /**
     * Starts again from the first video.
     */
    protected void resetVideoPlayback() {
        // Clearing playingPosition lets position 0 start again even if it was the one playing;
        // otherwise the equality check in playShownVideo would skip it.
        playingPosition = RecyclerView.NO_POSITION;
        recyclerView.scrollToPosition(0);
        recyclerView.post(this::playShownVideo);
    }

    /**
     * Plays the video that fills the screen, once it does.
     */
    private void playShownVideo() {
        // While a swipe sits between two items neither is completely visible, so this yields
        // NO_POSITION and nothing changes.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION || position == playingPosition) {
            return;
        }
        playingPosition = position;
        NewItem item = videoAdapter.getItem(position);
        // The player is attached inside the item's tiktok_video_container at this adapter
        // position, using the item's url, title and thumb.
        IjkVideoPlayerManager.getInstance().recyclerViewVideoPlayer(recyclerView, R.id.tiktok_video_container,
                position, item.getUrl(), item.getTitle(), item.getThumb(), imageLoader, true);
    }

    protected void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    protected void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the player that was current when the screen was paused, if there is one.
        ListIjkVideoView videoView = IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onBackPressed() {
        // A true answer means the manager handled the key itself, so the activity stays open.
        if (!IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before the activity is destroyed, so the next screen that
        // uses the manager starts clean.
        IjkVideoPlayerManager.getInstance().destory();
        super.onDestroy();
    }

    /**
     * One screen per video: the player's container and the title.
     */
    public static class VideoAdapter extends BaseRecyclerAdapter<NewItem> {

        public NewItem getItem(int position) {
            // No bounds check; the position must be within the current items.
            return items.get(position);
        }

        public void setItems(List<NewItem> list) {
            // Copies the list so later appendItems calls do not change the caller's list. It
            // reuses the context saved by an earlier setList.
            setList(context, new ArrayList<>(list));
        }

        public void appendItems(List<NewItem> list) {
            // Example: with 10 items, appending 10 notifies an insert at 10 of length 10. Only the
            // new rows are bound, and the playing row is left alone.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tiktok_video_item, parent, false);
            return new BaseViewHolder(view, itemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tiktok_video_title)).setText(items.get(position).getTitle());
        }
    }
}
