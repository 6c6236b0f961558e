package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setScanScroll), and which leaves a gesture to an
 * inner pager that claimed it (setIntercepted).
 */
public class SlideViewPager extends ViewPager {

    private boolean scanScroll = true;

    private boolean intercepted;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * An inner pager handles the current gesture; cleared when the next one starts.
     */
    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        if (!scanScroll || intercepted) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
