/*
 * A ListView that measures to the full height of its rows instead of scrolling within its own
 * bounds.
 */
package com.drabetro.cloud.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollViewListview extends ListView {
    public ScrollViewListview(Context context) {
        super(context);
    }
    public ScrollViewListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewListview(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewListview(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the height spec is replaced and the width spec passes through. The size is shifted
     * right by two because MeasureSpec keeps the mode in the top two bits of the int, so a full
     * Integer.MAX_VALUE would spill into them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take the full height of all its rows so it can sit inside a ScrollView.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
