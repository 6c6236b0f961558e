/*
 * Shows a list item's title in at most three lines, colored by whether the item has been read.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/**
 * The title of a list item, grey once the item has been read.
 */
public class FiveNewsItemTopView extends TextView {

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(3);
    }

    public void bindData(ConsultNewsItem item) {
        setText(item.getTitle());
        // Only isReaded equal to 1 gives the grey #999999; 0 or any other value gives the dark
        // #333333.
        setTextColor(item.getIsReaded() == 1 ? Color.parseColor("#999999") : Color.parseColor("#333333"));
    }
}
