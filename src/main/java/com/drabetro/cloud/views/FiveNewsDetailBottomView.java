package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A detail page's bottom bar; a share sheet opened from it offers the collect entry.
 */
public class FiveNewsDetailBottomView extends LinearLayout {

    public FiveNewsDetailBottomView(Context context) {
        super(context);
    }

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
