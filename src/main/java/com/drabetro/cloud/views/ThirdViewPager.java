/*
 * A ViewPager that decides when to take horizontal drags away from its children. It intercepts a
 * move only once it exceeds the paging touch slop and is more than twice the vertical move. It
 * yields to a child that can scroll in that direction, unless the last x lies in an edge strip and
 * the drag heads inward. Once dragging, it intercepts every later event of the gesture until up or
 * cancel, and dispatchTouchEvent clears the flag on each new down. Its own onTouchEvent consumes
 * nothing and only sets the intercepted flag on the nearest SlideViewPager ancestor, found on
 * attach.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ThirdViewPager extends ViewPager {
    private float downX;
    private float downY;
    /**
     * Width in pixels of the edge strip at each side, recomputed on every measure.
     */
    private int edgeSize;
    /**
     * Upper limit for the edge strip: 16dp in pixels.
     */
    private int edgeWidth;


    public ThirdViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ThirdViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At a density of 3 this is 48 px.
        edgeWidth = (int) (16 * density);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up on attach because the parent chain is complete then; the result is null when
        // no SlideViewPager encloses this pager.
        parentSlideView = findSlideParent();
    }


    private View parentSlideView;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is set before reading getMeasuredWidth, because the superclass measure
        // runs only afterwards.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        // The strip is a tenth of the width, capped at 16dp; at density 3, a width of 1080 px
        // gives min(108, 48) = 48, and 300 px gives 30.
        this.edgeSize = Math.min(measuredWidth / 10, edgeWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set once this pager takes over a drag; cleared on up, on cancel and on each new down.
     */
    private boolean isDragging;
    /**
     * -1 means no pointer is being tracked, so moves are ignored until a down arrives.
     */
    private int activePointerId = -1;
    /**
     * x of the tracked pointer at the last check; each move measures dx from it.
     */
    private float lastX;

    // Leaves horizontal drags to scrollable children unless the touch is at a page edge.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends the gesture, so dragging is cleared before the superclass handles the
        // event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            return super.onInterceptTouchEvent(ev);
        } else if (action != MotionEvent.ACTION_DOWN) {
            // Once dragging, every further event in the gesture is taken without more checks.
            if (isDragging) {
                return true;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The tracked finger lifts: another one still down is tracked from here.
                int upIndex = ev.getActionIndex();
                if (ev.getPointerId(upIndex) == activePointerId) {
                    // Takes the other of the first two pointers as the new one to track.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    lastX = ev.getX(newIndex);
                    activePointerId = ev.getPointerId(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    break;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                final float x = ev.getX(pointerIndex);
                float dx = x - lastX;
                float xDiff = Math.abs(dx);
                final float y = ev.getY(pointerIndex);
                float yDiff = Math.abs(y - downY);
                // A child that can scroll by dx at this point keeps the event, unless the last x
                // is in an edge strip moving inward; lastX advances so the next dx counts only the
                // new movement.
                if (dx != 0 && !isAtEdge(lastX, dx) && canScroll(this, false, (int)
                        dx, (int) x, (int) y)) {
                    lastX = x;
                    return false;
                }
                // For example, with a slop of 24: dx 30 and dy 10 give 30 > 24 and 15 > 10, so the
                // pager takes over; dy 20 fails because 15 < 20.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    isDragging = true;
                    // lastX is set a slop's distance from the down point in the drag's direction.
                    lastX = dx > 0 ? downX + touchSlop : downX - touchSlop;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared at the start of each gesture, before the intercept logic sees the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True in the left strip moving right or in the right strip moving left; with a width of 1080
     * and a strip of 48, lastX 20 with dx +5 is true, and with dx -5 it is false.
     */
    private boolean isAtEdge(float lastX, float dx) {
        int width = getWidth();
        return (lastX < edgeSize && dx > 0) || (lastX > (width - edgeSize) && dx < 0);
    }

    // Nearest SlideViewPager ancestor, or null if there is none.
    private View findSlideParent() {
        // Walks up the parents and stops with null once a parent is not a View.
        View parent = (View) getParent();
        while (true) {
            if (parent instanceof SlideViewPager) {
                return parent;
            }
            if (parent != null) {
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            } else {
                return parent;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentSlideView instanceof SlideViewPager) {
            ((SlideViewPager) parentSlideView).setIntercepted(true);
        }
        // Returning false means this pager itself consumes no touch events.
        return false;
    }

    /**
     * The scaled paging touch slop from ViewConfiguration, in pixels.
     */
    private int touchSlop;

}
