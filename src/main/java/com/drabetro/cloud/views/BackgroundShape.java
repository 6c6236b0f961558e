/*
 * Draws the card as one rounded path with a paint that carries a shadow layer, so the card and its
 * shadow come from a single draw call. Alpha and colour filter are set on that same paint, so they
 * apply to the card and the shadow alike.
 */
package com.drabetro.cloud.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded card background with a soft shadow: the card (fillColor) is inset by shadowSize on the
 * sides that cast a shadow (sides: left, top, right, bottom; null for all), and the shadow
 * (shadowColor) is offset by dx, dy.
 */
public class BackgroundShape extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadowSize;
    private final float[] radii;
    private final boolean[] sides;

    public BackgroundShape(int shadowSize, int shadowColor, int dx, int dy, int fillColor, float[] radii, boolean[] sides) {
        this.shadowSize = shadowSize;
        // Eight values: an x and a y radius for each corner, in the order Path.addRoundRect reads
        // them (top-left, top-right, bottom-right, bottom-left). The zero default gives square
        // corners.
        this.radii = radii != null ? radii : new float[8];
        // Order is left, top, right, bottom; the default insets all four sides.
        this.sides = sides != null ? sides : new boolean[]{true, true, true, true};
        paint.setColor(fillColor);
        // The blur radius equals shadowSize, which is why the card is inset by that amount: the
        // blur then has room inside the bounds on those sides.
        paint.setShadowLayer(shadowSize, dx, dy, shadowColor);
    }

    public BackgroundShape(int shadowSize, int shadowColor, int dx, int dy, int fillColor, int radius, boolean[] sides) {
        this(shadowSize, shadowColor, dx, dy, fillColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, sides);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds (0, 0, 100, 60), shadowSize 8, sides {true, true, true, false} gives a
        // card from (8, 8) to (92, 60), with no room kept below it.
        RectF card = new RectF(bounds.left + (sides[0] ? shadowSize : 0), bounds.top + (sides[1] ? shadowSize : 0),
                bounds.right - (sides[2] ? shadowSize : 0), bounds.bottom - (sides[3] ? shadowSize : 0));
        Path path = new Path();
        path.addRoundRect(card, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow and the rounded corners leave pixels only partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}
