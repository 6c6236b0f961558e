/*
 * Builds the header of a special-topic list. The header holds a top area that shows an image, a
 * slideshow or a video, plus a title, a summary, a grid of category tags and a detail bottom bar.
 * bind stores the topic and news item, forwards slide and category taps to the caller's
 * SpecialHeaderListener, fills the top area, then hands a detail entity to the bottom view.
 * Category selection lives in the adapter's selection list, which onPageTouched and
 * setCategoryList(boolean) edit in place. Playback is driven from outside through onPause,
 * onResume, pauseVideo, playVideo and release; release also reports how long the header was shown,
 * timed from the last top-area update.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drabetro.cloud.adapters.SpecialCategoryAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.listener.SlideItemClickListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialHeaderView extends FrameLayout {
    protected RelativeLayout topContent;
    protected ImageView topImage;
    protected LinearLayout categoryLayout;
    protected TextView summaryView;
    protected GridView categoryGridView;
    private BaseSlideNewsView slideNewsView;
    private DetailIjkVideoView videoView;
    private SpecialCategoryAdapter categoryAdapter;
    /**
     * Rebuilt each time a slideshow top area is bound and exposed through getSlideNewsEntity; it
     * stays null until then.
     */
    private SlideNewsEntity slideNewsEntity;
    private SpecialItemListEntity specialItem;
    private NewItem newItem;
    private TextView titleView;
    /**
     * Wall-clock milliseconds at the last updateTopArea; release subtracts it to get the viewing
     * duration.
     */
    private long startTime;
    private OldNewsDetailBottomView bottomView;

    public SpecialHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public SpecialHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.special_listview_header, this);
        topContent = findViewById(R.id.top_content);
        topImage = findViewById(R.id.top_imageview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top image is a third of the screen width tall, so a 1080 px wide screen gives 360
        // px.
        params.height = ScreenUtils.getScreenWidth(context) / 3;
        topImage.setLayoutParams(params);
        titleView = findViewById(R.id.special_title);
        summaryView = findViewById(R.id.top_summary);
        summaryView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_4DP),
                ContextCompat.getColor(context, R.color.color_fafafa)));
        categoryLayout = findViewById(R.id.category_layout);
        categoryGridView = findViewById(R.id.category_gridview);
        // A fully transparent selector, so grid cells show no highlight of their own when pressed.
        categoryGridView.setSelector(new ColorDrawable(0));
        categoryAdapter = new SpecialCategoryAdapter(context);
        categoryGridView.setAdapter(categoryAdapter);
        setupBottomView();
    }

    /**
     * Runs from the constructor, before bind has set newItem; showDetail later gives the bottom
     * view the bound item through setNewItem.
     */
    private void setupBottomView() {
        bottomView = new OldNewsDetailBottomView(getContext());
        bottomView.bindItem(newItem);
        bottomView.loadData();
    }

    public void pauseBottomView() {
        bottomView.pause();
    }

    /**
     * Requires a non-null listener (checked) and a non-null item, since item fields are read
     * directly.
     */
    public void bind(SpecialItemListEntity item, NewItem newsItem, SpecialHeaderListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        this.specialItem = item;
        this.newItem = newsItem;
        // The summary is only made visible when the description is non-empty; otherwise its
        // visibility stays as the layout set it.
        if (!TextUtils.isEmpty(item.getDesc())) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(item.getDesc());
        }
        // Type 1 shows the category grid and type 2 hides it; any other value leaves the grid's
        // visibility unchanged.
        int type = item.getType();
        if (type == 1) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            categoryLayout.setVisibility(View.GONE);
        }
        // The slide view comes from the listener and must be set before updateTopArea, which adds
        // it to topContent when the top type is 2.
        slideNewsView = listener.getSlideView();
        slideNewsView.setSingleTouchListener(new SlideItemClickListener() {
            @Override
            public void onSlideItemClick(int position) {
                listener.onPageTouched(position);
            }
        });

        categoryAdapter.setOnCategoryClickListener(new SpecialCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onClick(int position) {
                listener.onCategoryClick(position);
            }
        });
        // The top area is filled first, then the same topic fields are passed to the bottom view
        // as a detail entity.
        updateTopArea();
        showDetail(item.getContentid(), item.getTitle(), item.getLink(), item.getDesc(), item.getThumb());
    }

    /**
     * Replaces the grid items only; the adapter's selection states are left untouched.
     */
    public void setCategoryList(List<String> category) {
        categoryAdapter.setItems(category);
    }

    /**
     * Marks exactly the cell at position as selected and clears the rest, editing the adapter's
     * list in place; a position outside the list clears every cell.
     */
    public void onPageTouched(int position) {
        List<Boolean> selectionStates = categoryAdapter.getSelectionStates();
        int size = selectionStates.size();
        for (int index = 0; index < size; index++) {
            if (index == position) {
                selectionStates.set(index, true);
            } else {
                selectionStates.set(index, false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless a topic is bound, its tag list is non-empty and its type is 1.
     */
    public void setCategoryList(boolean showAll) {
        if (specialItem == null) {
            return;
        }
        if (specialItem.getList() == null || specialItem.getList().size() == 0) {
            return;
        }
        if (specialItem.getType() != 1) {
            return;
        }
        List<String> category = extractTags(specialItem.getList());
        List<Boolean> selectionStates = categoryAdapter.getSelectionStates();
        // Seeds the selection states only once, with the first tag selected; for example, 3 tags
        // give [true, false, false].
        if (selectionStates.size() == 0) {
            int size = category.size();
            for (int index = 0; index < size; index++) {
                if (index == 0) {
                    selectionStates.add(true);
                } else {
                    selectionStates.add(false);
                }
            }
        }
        // When collapsed with more than 8 tags, the grid shows the first 7 tags plus a "more"
        // label, so 12 tags become 8 cells; exactly 8 tags are shown in full.
        if (!showAll && category.size() > 8) {
            category = category.subList(0, 7);
            category.add(getResources().getString(R.string.more));
        }
        categoryAdapter.setItems(category);
    }

    /**
     * True only for the eighth cell (index 7), and only while more than 8 tags exist and the grid
     * is collapsed; requires a bound topic.
     */
    public boolean isMoreItem(int position) {
        return specialItem.getList().size() > 8 && position == 7 && !isAllCategoriesShown();
    }

    /**
     * Compares the adapter's item count with the topic's tag count; 12 tags shown collapsed give 8
     * versus 12, so false.
     */
    public boolean isAllCategoriesShown() {
        return categoryAdapter.getItems().size() == specialItem.getList().size();
    }

    private List<String> extractTags(List<SpecialItemListEntity.TagListEntity> list) {
        List<String> result = new ArrayList<>();
        for (SpecialItemListEntity.TagListEntity entity : list) {
            result.add(entity.getTag());
        }
        return result;
    }

    /**
     * Acts only when a video player exists and the bound top area is of type 3, and it pauses only
     * while playing.
     */
    public void pauseVideo() {
        if (videoView == null) {
            return;
        }
        if (specialItem == null) {
            return;
        }
        if (specialItem.getToparea() == null) {
            return;
        }
        if (specialItem.getToparea().getToptype() != 3) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Uses the same guards as pauseVideo: a video player, a bound topic and a type 3 top area.
     */
    public void playVideo() {
        if (videoView == null) {
            return;
        }
        if (specialItem == null) {
            return;
        }
        if (specialItem.getToparea() == null) {
            return;
        }
        if (specialItem.getToparea().getToptype() != 3) {
            return;
        }
        // Starts playback only when the state is none of prepared, pause, complete or buffering.
        if (videoView.getCurrentState() != BaseIjkVideoView.STATE_PREPARED
                && videoView.getCurrentState() != BaseIjkVideoView.STATE_PAUSE
                && videoView.getCurrentState() != BaseIjkVideoView.STATE_COMPLETE
                && videoView.getCurrentState() != BaseIjkVideoView.STATE_BUFFERING_START) {
            videoView.handleStartBtnClick();
        }
    }

    /**
     * Restarts the duration clock, then hides the whole header when the topic has no top area.
     */
    private void updateTopArea() {
        startTime = System.currentTimeMillis();
        SpecialItemListEntity.Toparea toparea = specialItem.getToparea();
        if (toparea == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(specialItem.getTitle())) {
            titleView.setText(specialItem.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        switch (toparea.getToptype()) {
            case 1: //图片
                topImage.setVisibility(VISIBLE);
                topContent.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(toparea.getThumb(), topImage, ImageOptionsUtils.getListOptions(3));
                break;
            case 2: //幻灯片
                // topContent is cleared so it holds only the slide view, which is then fed the
                // topic's query time, the thumbs and their total.
                topContent.removeAllViews();
                topContent.addView(slideNewsView);
                topContent.setVisibility(VISIBLE);
                topImage.setVisibility(GONE);
                slideNewsEntity = new SlideNewsEntity();
                slideNewsEntity.setQtime(specialItem.getQtime());
                slideNewsEntity.setLists(toparea.getThumbs());
                slideNewsEntity.setTotal(toparea.getThumbstotal());
                slideNewsView.bindData(slideNewsEntity);
                break;
            case 3: //视频
                // The player is rebuilt only when the stream differs from the last one loaded;
                // streamUrl starts empty, so the first bind with a stream builds it, while
                // rebinding the same stream keeps the current player and its state.
                if (!streamUrl.equals(toparea.getStream())) {
                    streamUrl = toparea.getStream();
                    topContent.removeAllViews();
                    if (videoView != null) {
                        // The previous player is destroyed before a new one replaces it in
                        // topContent.
                        videoView.onDestroy(true);
                    }
                    videoView = new DetailIjkVideoView(getContext());
                    // Hides the player's full-screen button and makes its top bar transparent.
                    videoView.findView(videoView.getFullScreenBtnId()).setVisibility(GONE);
                    videoView.findView(videoView.getTopLayoutId()).setBackgroundColor(Color.TRANSPARENT);
                    videoView.setVideoPath(streamUrl);
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());
                    // Uses a 16:9 box with integer math; a width of 1080 px gives 1080 * 9 / 16 =
                    // 607 px.
                    int height = screenWidth * 9 / 16;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
                    topContent.setVisibility(VISIBLE);
                    topContent.addView(videoView, params);
                    // Playback starts as soon as the new player is added.
                    videoView.handleStartBtnClick();
                }
                break;
        }
    }

    /**
     * Rows are the category count divided by 4, rounded up, each 47dp tall; 8 categories give 2
     * rows, 9 give 3, and 0 gives zero height.
     */
    public void setGridViewHeight(int categoryListSize) {
        int rowNumber = categoryListSize % 4 == 0 ? categoryListSize / 4 : categoryListSize / 4 + 1;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryGridView.getLayoutParams();
        int singleLayoutHeight = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_47DP);
        params.height = rowNumber * singleLayoutHeight;
        categoryGridView.setLayoutParams(params);
    }

    /**
     * Stops the video and the slideshow first, then skips the statistics call when the topic, its
     * top area or the news item is missing.
     */
    public void release() {
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (slideNewsView != null) {
            slideNewsView.stopPlay();
        }
        if (specialItem == null || specialItem.getToparea() == null || this.newItem == null) {
            return;
        }
        // The top area's content id is turned into a string with + "", and the duration is the
        // number of milliseconds since the last updateTopArea.
        StatisticsManager.getInstance().recordNewsDuration(getContext(), this.newItem.getAppid(),
                specialItem.getToparea().getContentid() + "", specialItem.getToparea().getTitle(),
                System.currentTimeMillis() - startTime, this.newItem.getSiteid(),
                this.newItem.getPageSource(), "", "0");
    }

    /**
     * The stream currently loaded in the video player; the empty string means none yet.
     */
    private String streamUrl = "";
    /**
     * Whether onResume should restart the video; onPause sets it from the playing state, and it
     * starts as true.
     */
    private boolean resumeVideo = true;

    public void onPause() {
        if (slideNewsView != null) {
            slideNewsView.stopPlay();
        }
        if (videoView != null) {
            // The playing state is read before pausing, because the pause would make isPlaying
            // false.
            resumeVideo = videoView.isPlaying();
            videoView.pause();
        }
    }

    public void onResume() {
        if (slideNewsView != null) {
            slideNewsView.startPlay();
        }
        // The video restarts only if it was playing at the last onPause, or if no onPause has
        // happened yet.
        if (videoView != null && resumeVideo) {
            videoView.start();
        }
    }

    public SlideNewsEntity getSlideNewsEntity() {
        return slideNewsEntity;
    }

    /**
     * Wraps the topic fields in a NewsDetailEntity, using the thumb as both share image and
     * thumbnail. The context must be an Activity because of the cast used to reach its decor view.
     */
    private void showDetail(String contentId, String title, String url, String summary, String thumb) {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(title);
        entity.setContentid(contentId);
        entity.setShare_url(url);
        entity.setSummary(summary);
        entity.setShare_image(thumb);
        entity.setThumb(thumb);
        bottomView.setNewItem(newItem);
        bottomView.showDetail(null, entity, ((Activity) getContext()).getWindow().getDecorView());
    }

    /**
     * Implemented by the host: it supplies the slide view and receives slide taps and category
     * taps by position.
     */
    public interface SpecialHeaderListener {
        void onPageTouched(int position);

        void onCategoryClick(int position);

        BaseSlideNewsView getSlideView();
    }
}
