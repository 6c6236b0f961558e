/*
 * Draws one dot per real page of a LoopRecyclerViewPager and marks the dot of the real current
 * page on every page change. The pager's actual count and position are used, not its looped ones.
 * Subclasses can change the dots' look by overriding createPointView, setSelectorView and
 * setUnSelectorView.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.recyclerviewpager.LoopRecyclerViewPager;
import com.zt.player.R;

/**
 * One dot per page of a LoopRecyclerViewPager; the dot of the page shown is marked.
 */
public class CardSlideNewsPointsView extends LinearLayout {

    private LoopRecyclerViewPager recyclerViewPager;

    public CardSlideNewsPointsView(Context context) {
        this(context, null);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    protected View createPointView() {
        View view = new View(getContext());
        // Each dot is a square with a 5dp side; its colour comes only from the select and unselect
        // methods.
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        view.setLayoutParams(new LayoutParams(size, size));
        return view;
    }

    protected void setSelectorView(View point) {
        if (point != null) {
            point.setBackgroundColor(Color.WHITE);
        }
    }

    protected void setUnSelectorView(View point) {
        if (point != null) {
            point.setBackgroundColor(Color.GRAY);
        }
    }

    /** Shows one dot per page of the pager (none for a single page) and follows its paging. */
    public void setRecyclerViewPager(final LoopRecyclerViewPager pager) {
        // The listener is added only when the pager changes, so calling again with the same pager
        // rebuilds the dots without stacking listeners.
        if (recyclerViewPager != pager) {
            recyclerViewPager = pager;
            pager.addOnPageChangedListener(new LoopRecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    select(pager.getActualCurrentPosition());
                }
            });
        }
        removeAllViews();
        // The actual count leaves out the loop's copies; for example, 4 real pages give 4 dots.
        int count = pager.getActualItemCount();
        // A single page gets no dots. Later page changes then find no children, so select does
        // nothing.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            addView(createPointView());
        }
        select(pager.getActualCurrentPosition());
    }

    /**
     * Walks every dot, so a position outside the range leaves them all unmarked.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                setSelectorView(getChildAt(i));
            } else {
                setUnSelectorView(getChildAt(i));
            }
        }
    }
}
