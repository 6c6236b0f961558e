/*
 * Inflates slide_news_view and fills its ViewPager with a SlideAdapter that reads the bound
 * SlideNewsEntity each time it needs a count or a page. bindData must be called before anything is
 * shown; it swaps the adapter, sets the first title and starts playing. Auto-play is a single
 * Runnable that reposts itself. startPlay, stopPlay and detaching from the window add or remove
 * that Runnable. Page changes, whether from a swipe or from auto-play, update the title through
 * the page-change listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SlideItemClickListener;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

import java.util.List;

/**
 * A carousel of news slides: each slide's picture with the current slide's title below it; it
 * turns to the next slide every qtime seconds while playing, and reports taps with the slide's
 * position.
 */
public class BaseSlideNewsView extends FrameLayout {

    /**
     * Used when there is no entity or its qtime is not positive.
     */
    private static final long DEFAULT_INTERVAL = 5000;

    protected ViewPager viewPager;
    private final TextView titleView;
    private SlideNewsEntity slideEntity;
    private SlideItemClickListener slideItemClickListener;

    /**
     * Each run moves one page forward, wrapping from the last page to the first (with 4 slides,
     * page 3 goes to 0), and then schedules itself again. With one slide or none it does not
     * reschedule, which ends the cycle.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = getSlideCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, getInterval());
            }
        }
    };

    public BaseSlideNewsView(Context context) {
        this(context, null);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.slide_news_view, this, true);
        viewPager = findViewById(R.id.slide_pager);
        titleView = findViewById(R.id.slide_title);
        // Keeps the title in step with the page, whether the page was turned by turnPage or by a
        // swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public void setSingleTouchListener(SlideItemClickListener listener) {
        this.slideItemClickListener = listener;
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    public void bindData(SlideNewsEntity entity) {
        this.slideEntity = entity;
        // A fresh adapter makes the pager rebuild every page from the new entity. The title for
        // page 0 is set directly below, rather than left to onPageSelected.
        viewPager.setAdapter(new SlideAdapter());
        showTitle(0);
        startPlay();
    }

    public void startPlay() {
        // Removing first keeps repeated calls from leaving two turnPage chains running, which
        // would turn pages twice as often.
        stopPlay();
        if (getSlideCount() > 1) {
            postDelayed(turnPage, getInterval());
        }
    }

    public void stopPlay() {
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending turn so the cycle does not go on after the view leaves the window.
        stopPlay();
    }

    private long getInterval() {
        // Example: qtime 3 gives 3000 ms.
        return slideEntity != null && slideEntity.getQtime() > 0 ? (long) (slideEntity.getQtime() * 1000) : DEFAULT_INTERVAL;
    }

    private int getSlideCount() {
        return slideEntity == null || slideEntity.getLists() == null ? 0 : slideEntity.getLists().size();
    }

    private void showTitle(int position) {
        // A position past the list, or a missing list, shows empty text.
        titleView.setText(position < getSlideCount() ? slideEntity.getLists().get(position).getTitle() : "");
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getSlideCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Positions here match getCount because both read the same list of the bound entity.
            List<NewItem> slides = slideEntity.getLists();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.displayImage(slides.get(position).getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still takes
                    // effect.
                    if (slideItemClickListener != null) {
                        slideItemClickListener.onSlideItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so removing that
            // object removes the page, and isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
