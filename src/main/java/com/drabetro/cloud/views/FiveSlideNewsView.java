/*
 * The constructor inflates the layout, makes the pager and its adapter and ties them to the
 * optional points view. bindData sets the slides and the interval; startPlay and stopPlay run the
 * pager's auto-play with that interval, so a new interval takes effect at the next startPlay. With
 * at least getMinLoopStartCount slides, pager positions run one ahead of slide indexes, both for
 * the starting position and for reported taps.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.SlideNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SlideItemClickListener;
import com.recyclerviewpager.LoopRecyclerViewPager;

import java.util.List;

/**
 * A looping slide show of news: each slide is a row of {@link #getSlideAdapter()} in a
 * LoopRecyclerViewPager, placed by {@link #addSlideView}, over the layout {@link #getLayoutId()},
 * whose FiveSlideNewsPointsView (id pointsView), if any, follows the slides. It turns every qtime
 * seconds and reports taps with the slide's index.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    /**
     * Five seconds between turns when the data gives no positive qtime.
     */
    private static final long DEFAULT_INTERVAL = 5000;

    protected final LoopRecyclerViewPager recyclerViewPager;
    private final BaseRecyclerAdapter<NewItem> slideAdapter;
    private final FiveSlideNewsPointsView pointsView;
    private SlideItemClickListener slideItemClickListener;
    private long interval = DEFAULT_INTERVAL;

    public FiveSlideNewsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Drops any child views the base constructor added, so the inflated layout and the pager
        // are the children.
        removeAllViews();
        // This runs inside the constructor, so a subclass's getLayoutId and getSlideAdapter must
        // not rely on that subclass's own fields, which are not yet set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        pointsView = findViewById(R.id.pointsView);
        recyclerViewPager = new LoopRecyclerViewPager(context);
        recyclerViewPager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        slideAdapter = getSlideAdapter();
        slideAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int count = recyclerViewPager.getActualItemCount();
                // In looping mode, with 3 slides, position 1 maps to 0, 3 to 2, 4 to 0 and 0 to 2.
                if (count >= recyclerViewPager.getMinLoopStartCount()) {
                    position = (position - 1 + count) % count;
                }
                // Indexes outside the slides are dropped, as is any tap before a listener is set.
                if (slideItemClickListener != null && position >= 0 && position < count) {
                    slideItemClickListener.onSlideItemClick(position);
                }
            }
        });
        recyclerViewPager.setAdapter(slideAdapter);
        recyclerViewPager.addOnPageChangedListener(new LoopRecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (pointsView != null) {
                    // The pager's actual current position, not newPosition, picks the bar, so the
                    // bars follow slide indexes.
                    pointsView.select(recyclerViewPager.getActualCurrentPosition());
                }
            }
        });
        // Index 0 puts the pager under the inflated children; bringing the points forward keeps
        // them drawn over the slides.
        addSlideView(recyclerViewPager);
        if (pointsView != null) {
            pointsView.bringToFront();
        }
    }

    protected int getLayoutId() {
        return R.layout.five_slide_news_view;
    }

    /** Makes the rows of the slides; its holders must report taps to the adapter's listener. */
    protected BaseRecyclerAdapter<NewItem> getSlideAdapter() {
        return new SlideNewsAdapter(getContext());
    }

    protected void addSlideView(View view) {
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setSingleTouchListener(SlideItemClickListener listener) {
        super.setSingleTouchListener(listener);
        this.slideItemClickListener = listener;
    }

    @Override
    public void bindData(SlideNewsEntity entity) {
        // qtime is in seconds: 3 gives 3000 ms, while null data or a qtime of zero or below gives
        // 5000.
        interval = entity != null && entity.getQtime() > 0 ? (long) (entity.getQtime() * 1000) : DEFAULT_INTERVAL;
        List<NewItem> lists = entity == null ? null : entity.getLists();
        slideAdapter.setList(getContext(), lists);
        if (pointsView != null) {
            // Null lists count as zero slides, which hides the points.
            pointsView.bind(lists == null ? 0 : lists.size(), interval);
        }
        if (lists != null && lists.size() >= recyclerViewPager.getMinLoopStartCount()) {
            // Starts on pager position 1, which the tap mapping reads as slide 0.
            recyclerViewPager.moveToPosition(1, 0);
        }
        super.bindData(entity);
    }

    @Override
    public void startPlay() {
        recyclerViewPager.startAutoPlay(interval);
    }

    @Override
    public void stopPlay() {
        recyclerViewPager.stopAutoPlay();
    }
}
