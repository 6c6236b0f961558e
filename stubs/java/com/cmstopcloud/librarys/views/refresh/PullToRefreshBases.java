// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A scrolling view (T) under a pull-down header. Pulling the view down from its top far enough
 * to show the whole header, then letting go, starts a refresh, as {@link #doPullRefreshing} does:
 * the header shows it is refreshing and the listener's {@link OnRefreshListener#onPullDownToRefresh}
 * runs, until {@link #onPullDownRefreshComplete()} hides the header again.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    OnRefreshListener<T> refreshListener;
    private boolean pullRefreshing;
    private boolean dragging;
    private float lastY;
    private final int touchSlop;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The pull-up footer below the list: its content is there from the start for the screens
        // that look it up (pull_to_load_footer_content); lists here load more by scrolling.
        addView(new LoadingLayout(context, false), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the scrolling view; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /** Starts a refresh after the delay, as if the list had been pulled down. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        pullRefreshing = false;
        headerLayout.setState(LoadingLayout.State.RESET);
        setHeaderHeight(0);
    }

    boolean isPullRefreshing() {
        return pullRefreshing;
    }

    /** Runs as a refresh starts, before the listener. */
    void onPullRefreshStarted() {
    }

    private void startPullRefreshing() {
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        headerLayout.setState(LoadingLayout.State.REFRESHING);
        setHeaderHeight(headerLayout.getContentHeight());
        onPullRefreshStarted();
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private boolean isReadyForPullDown() {
        return !pullRefreshing && !refreshableView.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - lastY > touchSlop && isReadyForPullDown()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE: {
                if (pullRefreshing) {
                    return false;
                }
                dragging = true;
                int height = Math.max(0, (int) (headerLayout.getLayoutParams().height + (ev.getY() - lastY) / FRICTION));
                lastY = ev.getY();
                setHeaderHeight(height);
                headerLayout.setState(height >= headerLayout.getContentHeight()
                        ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (headerLayout.state == LoadingLayout.State.RELEASE_TO_REFRESH) {
                    startPullRefreshing();
                } else {
                    onPullDownRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    /** Told when the list is pulled down to refresh, and when its end is reached to load more. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }
}
