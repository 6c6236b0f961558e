/*
 * Shows a module header and a list of numbered hot-news items. While collapsed, the list scrolls
 * itself one item every four seconds after a two-second delay and wraps back to the top. setData
 * numbers the items, builds the adapter and starts the timer; tapping the expand bar switches
 * between that list and the full list with the timer stopped. The Timer thread only schedules:
 * each tick posts to the UI thread, which advances scrollPosition, and the idle-scroll listener
 * jumps back to 0 on reaching the repeated first item at the end. Auto scroll stops on detach and,
 * with a FragmentActivity, on pause; it restarts on attach or resume while collapsed.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.TwentyFourHotNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScrollSpeedLinearLayoutManger;
import com.calnolor.cj_yun.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TwentyFourHotNewsView extends RelativeLayout implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {
    private ModuleHeaderView headerView;
    private RecyclerView recyclerView;
    private TwentyFourHotNewsAdapter adapter;
    private TimerTask scrollTask;
    private Timer scrollTimer;
    private TextView expandText;
    private ImageView expandIcon;
    /**
     * False shows the collapsed, auto-scrolling list; true shows every item with the timer
     * stopped.
     */
    private boolean expanded = false;
    /**
     * Adapter index the auto scroll last targeted; reset to 0 by setData and by the wrap in the
     * scroll listener.
     */
    private int scrollPosition = 0;
    private NewItem newsItem;
    private View expandLayout;
    private View bottomLine;
    /**
     * Null unless the context is a FragmentActivity; kept so attach and detach can add and remove
     * it.
     */
    private LifecycleObserver lifecycleObserver;

    public TwentyFourHotNewsView(Context context) {
        this(context, null);
    }

    public TwentyFourHotNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwentyFourHotNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_24_hot_news_layout, this);
        headerView = findViewById(R.id.module_header);
        bottomLine = findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        recyclerView = findViewById(R.id.hot_news_recyclerview);
        recyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles on the last row, which in collapsed mode repeats the
                // first item, the list jumps to row 0 without animation; 5 news items give 6 rows,
                // so landing on row 5 returns to row 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.getItemCount() > 0) {
                        if (scrollPosition == adapter.getItemCount() - 1) {
                            recyclerView.scrollToPosition(0);
                            scrollPosition = 0;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        expandLayout = findViewById(R.id.expand_news_layout);
        expandLayout.setOnClickListener(this);
        expandText = findViewById(R.id.expand_news);
        expandIcon = findViewById(R.id.expand_icon);
        // Pause and resume tracking works only when the context is a FragmentActivity; otherwise
        // only attach and detach start and stop scrolling. The screen holds the observer only
        // while the view is attached.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(lifecycleObserver = new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    stopAutoScroll();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    if (!expanded) {
                        startAutoScroll();
                    }
                }
            });
        }
    }

    /**
     * The item is stored even when empty, but then nothing is rebound and the previous adapter
     * stays. Otherwise the scroll is reset to 0, the items are numbered and rebuilt, and the timer
     * starts only when collapsed.
     */
    public void setData(NewItem newsItem) {
        this.newsItem = newsItem;
        if (isEmpty()) {
            return;
        }
        headerView.bind(newsItem);
        bottomLine.setVisibility(newsItem.isBottomVisible() ? VISIBLE : GONE);
        scrollPosition = 0;
        fillItemIds();
        buildAdapter();
        recyclerView.setAdapter(adapter);
        if (!expanded) {
            startAutoScroll();
        }
    }

    /**
     * Writes a rank of at least two digits into each item's id, changing the shared items: index 0
     * gives "01", 8 gives "09", 9 gives "10" and 99 gives "100".
     */
    private void fillItemIds() {
        int size = newsItem.getLists().size();
        List<NewItem> items = newsItem.getLists();
        for (int index = 0; index < size; index++) {
            NewItem item = items.get(index);
            StringBuilder builder = new StringBuilder();
            if (index < 9) {
                builder.append("0");
            }
            item.id = builder.append(index + 1).toString();
        }
    }

    private boolean isEmpty() {
        return newsItem == null || newsItem.getLists() == null || newsItem.getLists().size() == 0;
    }

    /**
     * Any running timer is cancelled first; a cancelled java.util.Timer cannot schedule again, so
     * a new one is made each time. The first tick comes after 2000 ms, then one every 4000 ms.
     */
    private void startAutoScroll() {
        if (isEmpty()) {
            return;
        }
        stopAutoScroll();
        scrollTimer = new Timer();
        scrollTask = new ScrollTask(TwentyFourHotNewsView.this);
        scrollTimer.schedule(scrollTask, 2000, 4000);
    }

    /**
     * Cancels both the timer and the task; the fields keep their old objects.
     */
    private void stopAutoScroll() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        if (scrollTask != null) {
            scrollTask.cancel();
        }
    }

    /**
     * Called on the Timer thread; post moves the work to the UI thread. Once scrollPosition passes
     * the last row, a tick does nothing until the idle listener resets it.
     */
    private void scrollToNext() {
        post(new Runnable() {
            @Override
            public void run() {
                scrollPosition++;
                if (scrollPosition >= adapter.getItemCount()) {
                    return;
                }
                recyclerView.smoothScrollToPosition(scrollPosition);
            }
        });
    }

    // When collapsed, the first item is repeated at the end so the auto scroll can wrap around.
    private void buildAdapter() {
        if (isEmpty()) {
            return;
        }
        // Expanded mode copies the items one by one in their order, and the adapter is told which
        // mode it is in.
        List<NewItem> items = new LinkedList<>();
        if (!expanded) {
            items.addAll(newsItem.getLists());
            items.add(newsItem.getLists().get(0));
        } else {
            int size = newsItem.getLists().size();
            for (int index = 0; index < size; index++) {
                items.add(newsItem.getLists().get(index));
            }
        }
        adapter = new TwentyFourHotNewsAdapter(getContext(), recyclerView, expanded, items);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.expand_news_layout) {
            // Expanding stops the timer and rebuilds the full list; collapsing goes through
            // setData, which resets to row 0 and restarts the timer.
            expanded = !expanded;
            updateExpandText();
            if (expanded) {
                stopAutoScroll();
                buildAdapter();
            } else {
                setData(newsItem);
            }
        }
    }

    private void updateExpandText() {
        if (expanded) {
            expandText.setText(R.string.click_to_collapse);
            expandIcon.setImageResource(R.drawable.icon_24_collapse);
        } else {
            expandText.setText(R.string.click_to_expand);
            expandIcon.setImageResource(R.drawable.icon_24_expand);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taking the row modulo the item count maps the repeated last row back to the first item;
        // with 5 items, row 5 opens item 0.
        ActivityUtils.startNewsDetailActivity(getContext(), position % newsItem.getLists().size(), newsItem.getLists());
    }

    /**
     * Stops the timer and removes the observer, so the Activity's lifecycle no longer refers to
     * this view once it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
        if (lifecycleObserver != null) ((FragmentActivity) getContext()).getLifecycle().removeObserver(lifecycleObserver);
    }

    /**
     * Registers the observer again and restarts auto scroll while collapsed; startAutoScroll does
     * nothing when there are no items.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycleObserver != null) ((FragmentActivity) getContext()).getLifecycle().addObserver(lifecycleObserver);
        if (!expanded) {
            startAutoScroll();
        }
    }

    /**
     * Holds the view through a WeakReference, so a pending timer does not keep it reachable; once
     * the view is collected, ticks do nothing.
     */
    private static class ScrollTask extends TimerTask {

        private WeakReference<TwentyFourHotNewsView> viewRef;

        private ScrollTask(TwentyFourHotNewsView twentyFourHotNewsView) {
            viewRef = new WeakReference<>(twentyFourHotNewsView);
        }

        @Override
        public void run() {
            TwentyFourHotNewsView twentyFourHotNewsView = viewRef.get();
            if (twentyFourHotNewsView != null) {
                twentyFourHotNewsView.scrollToNext();
            }
        }
    }
}
