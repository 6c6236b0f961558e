/*
 * The header view is measured and laid out with the list but never added as a child; dispatchDraw
 * paints it over the rows. Each scroll, and each layout once a header is set, passes the first
 * visible row to configureHeaderView, which asks the adapter for a state. Gone hides the header,
 * visible fills it and pins it at the top, and pushed up shifts it so its bottom meets the first
 * row's bottom. Group taps record the group's coming state in the adapter.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group stays pinned at the top as a header view, pushed up by
 * the next group's row; the adapter, a HeaderAdapter, says the header's state and fills it.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    private HeaderAdapter headerAdapter;
    private View headerView;
    /**
     * Read by dispatchDraw; set only by configureHeaderView.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public IphoneTreeView(Context context) {
        this(context, null);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /** The view pinned at the top; the adapter fills it for the group it stands for. */
    public void setHeaderView(View view) {
        headerView = view;
        // measureChild reads the header's layout params, so they are set here.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves headerAdapter null, which keeps the header hidden.
        headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (headerAdapter != null) {
            // Read before the list toggles the group: a group open now is stored as 0, about to
            // close, and a closed one as 1.
            boolean expanded = isGroupExpanded(groupPosition);
            headerAdapter.putPositionState(groupPosition, expanded ? 0 : 1);
        }
        // false lets the list expand or collapse the group as usual.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Each layout puts the header back at the top before configureHeaderView may shift it.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows, hides or pushes the pinned header for the row now at the top. */
    public void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        // The flat position becomes a group and a child index; the child is -1 for a group row.
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int state = headerAdapter.getHeaderState(group, child);
        if (state == HeaderAdapter.PINNED_HEADER_GONE) {
            headerVisible = false;
        } else if (state == HeaderAdapter.PINNED_HEADER_VISIBLE) {
            headerAdapter.updateGroupView(headerView, group, child, 255);
            if (headerView.getTop() != 0) {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            headerVisible = true;
        } else {
            View first = getChildAt(0);
            int bottom = first != null ? first.getBottom() : 0;
            // With a 60 px header and the first row ending at 45 px, y is -15, so the header spans
            // -15 to 45; once that bottom reaches 60 or more, the header sits at 0.
            int y = bottom < headerHeight ? bottom - headerHeight : 0;
            headerAdapter.updateGroupView(headerView, group, child, 255);
            // Relaid out only when its top moved, so a still list does not lay it out on every
            // call.
            if (headerView.getTop() != y) {
                headerView.layout(0, y, headerWidth, headerHeight + y);
            }
            headerVisible = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }

    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** The header's state when this group and child (-1 for the group row) is at the top. */
        int getHeaderState(int groupPosition, int childPosition);

        /** Fills the pinned header for this group. */
        void updateGroupView(View header, int groupPosition, int childPosition, int alpha);

        void putPositionState(int groupPosition, int state);

        int getPositionState(int groupPosition);
    }
}
