// Stands in for LoopRecyclerViewPager of the RecyclerViewPager library (package com.recyclerviewpager,
// the fork the app was built with), which no registry serves; written from the app's calls.
package com.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows one page at a time and pages in a loop. From {@link #getMinLoopStartCount()}
 * pages on, the adapter it is given is shown between a copy of its last page (adapter position 0)
 * and a copy of its first (position count + 1), so page i sits at adapter position i + 1; a scroll
 * that comes to rest on a copy jumps to the page it copies. Holders report adapter positions.
 */
public class LoopRecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    private LoopAdapter loopAdapter;
    private int currentPosition;
    private long autoPlayInterval;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getItemCount() > 1) {
                smoothScrollToPosition(Math.min(currentPosition + 1, getItemCount() - 1));
            }
            postDelayed(this, autoPlayInterval);
        }
    };

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
    }

    /** Pages of the adapter given to {@link #setAdapter}. */
    public int getActualItemCount() {
        return loopAdapter == null ? 0 : loopAdapter.inner.getItemCount();
    }

    /** From this many pages on the pager loops. */
    public int getMinLoopStartCount() {
        return 2;
    }

    /** The page shown, as a position of the adapter given to {@link #setAdapter}. */
    public int getActualCurrentPosition() {
        return loopAdapter == null ? 0 : loopAdapter.actual(currentPosition);
    }

    /** Jumps without animation to an adapter position, offset pixels from the start. */
    public void moveToPosition(int position, int offset) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
        pageTo(position);
    }

    /** Turns to the next page every interval milliseconds; 0 or less stops it. */
    public void startAutoPlay(long interval) {
        removeCallbacks(turnPage);
        autoPlayInterval = interval;
        if (interval > 0) {
            postDelayed(turnPage, interval);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turnPage);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlayInterval > 0) {
            startAutoPlay(autoPlayInterval);
        }
    }

    private int getItemCount() {
        return loopAdapter == null ? 0 : loopAdapter.getItemCount();
    }

    private void settle() {
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            return;
        }
        if (loopAdapter.looping() && (position == 0 || position == getItemCount() - 1)) {
            position = loopAdapter.actual(position) + 1;
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        }
        pageTo(position);
    }

    private void pageTo(int position) {
        int old = currentPosition;
        currentPosition = position;
        if (old != position) {
            for (OnPageChangedListener listener : pageListeners) {
                listener.OnPageChanged(old, position);
            }
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    /** The given adapter between copies of its last and first page. */
    private class LoopAdapter extends Adapter<ViewHolder> {

        final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        LoopAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean looping() {
            return inner.getItemCount() >= getMinLoopStartCount();
        }

        int actual(int position) {
            int count = inner.getItemCount();
            if (!looping() || count == 0) {
                return position;
            }
            return (position - 1 + count) % count;
        }

        @Override
        public int getItemCount() {
            return looping() ? inner.getItemCount() + 2 : inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(actual(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, actual(position));
        }
    }
}
