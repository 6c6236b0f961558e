// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/** Icons drawn as text: a text view shows the glyph string of an icon, in a colour. */
public class BgTool {

    /** Shows the icon's glyph, keeping the view's text colour. */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes) {
        view.setText(iconRes);
    }

    /** Shows the icon's glyph in this colour (an ARGB value). */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int color) {
        setTextColorAndIcon(context, view, iconRes, color, false);
    }

    /** Shows the icon's glyph in this colour: a colour resource when colorIsRes, else an ARGB value. */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int color, boolean colorIsRes) {
        view.setText(iconRes);
        view.setTextColor(colorIsRes ? context.getResources().getColor(color) : color);
    }
}
