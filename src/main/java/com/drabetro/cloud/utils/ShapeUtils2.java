package com.drabetro.cloud.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Changes shape drawables in place.
 */
public class ShapeUtils2 {

    /** Fills the shape with the colour (an ARGB value). */
    public static void setSolidColor(GradientDrawable drawable, int color) {
        drawable.setColor(color);
    }
}
