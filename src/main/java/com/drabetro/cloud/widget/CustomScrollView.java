/*
 * A ScrollView that passes each scroll position change to at most one listener, along with the old
 * and new offsets.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener every scroll, with the new and old offsets.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The ScrollView's own handling runs first, and only then is the listener told.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(CustomScrollView view, int x, int y, int oldX, int oldY);
    }
}
