/*
 * Draws a paging indicator: a rounded light track over the whole view and, on top of it, a rounded
 * segment in the theme color covering the current page's share of the width. setTotal sets how
 * many equal segments there are, and setCurrent moves the highlight and redraws.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabetro.cloud.base.ActivityUtils;
import com.zt.player.R;

public class IconChannelIndicatorView extends View {
    private Paint paint;
    private RectF rect = new RectF();
    private int radius;
    private int current;
    /**
     * Starts at 1 so onDraw divides by a nonzero count before setTotal is called.
     */
    private int total = 1;
    private int activeColor;
    private int inactiveColor;

    public IconChannelIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public IconChannelIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconChannelIndicatorView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveColor = getResources().getColor(com.calnolor.cj_yun.R.color.color_f4f4f4);
        activeColor = ActivityUtils.getThemeColor(context);
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /**
     * Does not redraw by itself; the new count shows on the next draw, such as the one setCurrent
     * triggers.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        paint.setColor(inactiveColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Integer math on the segment edges: with width 300, total 3 and current 1, left is 100
        // and right is 200.
        int left = current * width / total;
        int right = (current + 1) * width / total;
        rect.set(left, 0, right, height);
        paint.setColor(activeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

}
