/*
 * Places RecyclerView children in wrapped rows: it measures each item, puts it after the last one,
 * and starts a new row at the left padding when the item would pass the right padding. Every
 * position is laid out in one pass with no scrolling or recycling of offscreen items. The tallest
 * item sets each row's height. When centerRows is set, each finished row is shifted right by half
 * its leftover space.
 */
package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in rows, left to right, starting a new row when the next item no longer
 * fits (chips); every item is laid out, the list does not scroll. With centerRows each row is
 * centred.
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Fixed at construction; the Context argument is not used.
     */
    private final boolean centerRows;

    public AutoLayoutManager(Context context, boolean centerRows) {
        this.centerRows = centerRows;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Re-layout starts from scratch, so every view is scrapped and taken again by position.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int rowStart = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // The check x > left keeps an item wider than the row on a row of its own instead of
            // wrapping before any item is placed. For example, with left 0, right 300 and three
            // items 120 wide, the third starts at x 240. Since 240 + 120 > 300, the first row is
            // closed with 60 spare and each of its items moves 30 to the right.
            if (x + w > right && x > left) {
                centerRow(rowStart, i, right - x);
                x = left;
                y += rowHeight;
                rowHeight = 0;
                rowStart = i;
            }
            layoutDecorated(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Centers the last row, which no later item closed.
        centerRow(rowStart, state.getItemCount(), right - x);
    }

    private void centerRow(int from, int to, int space) {
        // Nothing moves when centering is off or the row has no room to spare.
        if (!centerRows || space <= 0) {
            return;
        }
        // Child order matches position order, since every item was added in order above.
        for (int i = from; i < to && i < getChildCount(); i++) {
            // Integer division: 7 spare pixels shift each item by 3.
            getChildAt(i).offsetLeftAndRight(space / 2);
        }
    }
}
