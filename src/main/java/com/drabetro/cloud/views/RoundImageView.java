/*
 * Clips an ImageView's drawing to an oval of its bounds or, after any radius setter, to a rounded
 * rectangle whose left and right corners can differ; setRectangle(false) returns to the oval and
 * keeps the radii.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a circle, or as a rectangle with rounded corners once a radius is set.
 */
public class RoundImageView extends AppCompatImageView {

    private boolean rectangle;
    private float leftRadius;
    private float rightRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectangle(boolean rectangle) {
        this.rectangle = rectangle;
        invalidate();
    }

    public void setRadius(float radius) {
        leftRadius = radius;
        rightRadius = radius;
        setRectangle(true);
    }

    public void setLeftRadius(float radius) {
        leftRadius = radius;
        setRectangle(true);
    }

    public void setRightRadius(float radius) {
        rightRadius = radius;
        setRectangle(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (rectangle) {
            // Radii go in x,y pairs from top-left clockwise, so the left radius rounds the
            // top-left and bottom-left corners and the right radius the other two.
            clipPath.addRoundRect(bounds, new float[]{leftRadius, leftRadius, rightRadius, rightRadius,
                    rightRadius, rightRadius, leftRadius, leftRadius}, Path.Direction.CW);
        } else {
            // A view that is not square gets an ellipse, not a circle.
            clipPath.addOval(bounds, Path.Direction.CW);
        }
        // Save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
