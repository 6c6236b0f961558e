/*
 * Shows one category's introduction above its list and hides the whole header when there is
 * nothing to show.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeMenuItem;

/**
 * The head of a category's tip-off list: the category's introduction; gone when it has none.
 */
public class BrokeHeaderView extends LinearLayout {

    private final TextView descView;

    public BrokeHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        // The bottom padding is zero, so the text sits directly on the list below.
        setPadding(padding, padding, padding, 0);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header starts hidden, so until bindData finds an introduction it takes no space.
        setVisibility(GONE);
    }

    public void bindData(BrokeMenuItem menuItem) {
        // A null category and a null or empty introduction are treated alike: the header is
        // hidden, and the old text stays unseen.
        if (menuItem == null || TextUtils.isEmpty(menuItem.getDesc())) {
            setVisibility(GONE);
            return;
        }
        descView.setText(menuItem.getDesc());
        setVisibility(VISIBLE);
    }
}
