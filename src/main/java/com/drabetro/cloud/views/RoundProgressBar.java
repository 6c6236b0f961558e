/*
 * Draws a countdown ring: a translucent dark disc, an arc in the theme color running clockwise
 * from the top over progress out of max of the circle, and a centered white text. Callers set max,
 * then update progress and text as time passes.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * A ring that empties with the launch ad's countdown (progress of max), with a text in its middle:
 * the seconds left, or a word such as "skip".
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private String text = "";
    private float textSize;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default text size is 12sp, converted to pixels.
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Shows the seconds left. */
    public void setText(int seconds) {
        setText(seconds, null);
    }

    /** Shows the text, or the number when the text is null. */
    public void setText(int number, String text) {
        this.text = text != null ? text : String.valueOf(number);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** The text size in pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width and the oval is inset by one full stroke, so a
        // width of 120 gives a 10 px stroke and an oval from 10 to 110.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ActivityUtils.getThemeColor(getContext()));
        // Starts at -90 degrees, the top; progress 3 of max 5 sweeps 216 degrees, and a max of 0
        // draws no arc.
        canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline centers the glyphs vertically instead of putting
        // their baseline at the middle.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
