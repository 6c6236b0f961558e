/*
 * A text view set up for tip-off titles: 16sp, at most two lines, and a longer title cut with an
 * ellipsis at the end. bindData only copies the item's title in.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.drabetro.cloud.broken.entities.BrokeItem;

/**
 * The title of a tip-off row, at most two lines.
 */
public class BrokeItemTopView extends AppCompatTextView {

    public BrokeItemTopView(Context context) {
        this(context, null);
    }

    public BrokeItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * A null title shows empty text.
     */
    public void bindData(BrokeItem item) {
        setText(item.getTitle());
    }
}
