/*
 * Factory methods that each return a new GradientDrawable for use as a background. The int
 * overloads cast the radius to float and delegate to the float versions. The bordered variant
 * builds the solid rectangle first and then adds a stroke.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Plain GradientDrawable backgrounds: rounded rectangles (solid, gradient, bordered) and ovals.
 */
public class ShapeUtils {

    /**
     * One radius rounds all four corners equally. The fill is a single solid colour.
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Casts the int radius to float and delegates, so a radius of 8 behaves exactly like 8f.
     */
    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        return createRectangleGradientDrawable((float) radius, color);
    }

    /**
     * radii: eight values, x and y of the top-left, top-right, bottom-right and bottom-left corner.
     */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii expects the eight values in the order given above. Each corner takes an x
        // and a y radius, so {8,8,8,8,0,0,0,0} rounds only the top corners.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(float radius, int[] colors, GradientDrawable.Orientation orientation) {
        // Orientation and colors set the gradient's direction and colour stops. No solid colour is
        // set here.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(int radius, int[] colors, GradientDrawable.Orientation orientation) {
        return createRectangleGradientDrawable((float) radius, colors, orientation);
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor, int fillColor, int strokeWidth) {
        // The stroke is drawn on top of the solid-filled rounded rectangle, with strokeWidth in
        // pixels.
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize gives the oval an intrinsic width and height. An oval with equal sides is a
        // circle.
        drawable.setSize(width, height);
        return drawable;
    }
}
