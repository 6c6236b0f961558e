/*
 * bind lays out the bars with 3dp gaps, splitting the width from getViewWidth among them. select,
 * called as the slide changes, starts the current bar's timed fill and stops and empties the rest,
 * using the interval kept from bind. A subclass view from createIndicatorView that is no
 * SlidePointProgressBar shows the current slide by its selected state.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.player.R;

/**
 * One bar per slide under a slide show, {@link #getViewWidth()} wide in all; the current slide's
 * bar fills up over the time the slide stays.
 */
public class FiveSlideNewsPointsView extends LinearLayout {

    /**
     * The time a slide stays, as passed to bind; each select starts the current bar with it.
     */
    private long interval;

    public FiveSlideNewsPointsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    protected int getViewWidth() {
        return getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP);
    }

    protected View createIndicatorView() {
        return new SlidePointProgressBar(getContext());
    }

    /** One bar per slide, none for a single slide; the first is current. */
    public void bind(int count, long interval) {
        this.interval = interval;
        removeAllViews();
        setVisibility(count > 1 ? VISIBLE : GONE);
        if (count <= 1) {
            return;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
        // Integer division drops the remainder: for 300 px, a 9 px gap and 4 slides, each bar is
        // (300 - 27) / 4 = 68 px.
        int width = (getViewWidth() - gap * (count - 1)) / count;
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
            // No margin before the first bar, so count bars and count - 1 gaps share the width.
            params.leftMargin = i == 0 ? 0 : gap;
            addView(createIndicatorView(), params);
        }
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SlidePointProgressBar) {
                SlidePointProgressBar bar = (SlidePointProgressBar) view;
                // A position with no child, such as one past the end, leaves every bar stopped and
                // empty.
                if (i == position) {
                    bar.start(interval);
                } else {
                    bar.stop();
                    bar.setProgress(0);
                }
            } else {
                view.setSelected(i == position);
            }
        }
    }
}
