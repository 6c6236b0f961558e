/*
 * Slows only smoothScrollToPosition by building a LinearSmoothScroller whose speed comes from
 * MILLIS_PER_INCH; other scrolling stays LinearLayoutManager's own.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run slowly (a ticker turning a row).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds per inch of a smooth scroll. */
    private static final float MILLIS_PER_INCH = 300f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call because a scroller is started once for one target.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: on a 480 dpi screen this is 300 / 480 = 0.625 ms, so a
                // one-inch (480-pixel) move takes about 300 ms.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
