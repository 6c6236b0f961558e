// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/** Small view effects: scrolling text, bars sliding in and out at the screen's edges. */
public class ViewUtil {

    private static final long DURATION = 300;

    /** Lets a one-line text that is too long scroll through. */
    public static void setMarqueeText(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
    }

    public static void EntryFromButtom(Context context, View view) {
        slide(view, 1f, 0f, View.VISIBLE);
    }

    public static void EntryFromTop(Context context, View view) {
        slide(view, -1f, 0f, View.VISIBLE);
    }

    public static void LeaveFromButtom(Context context, View view) {
        slide(view, 0f, 1f, View.GONE);
    }

    public static void LeaveFromTop(Context context, View view) {
        slide(view, 0f, -1f, View.GONE);
    }

    /** Moves the view by its own height (from, to) and leaves it with this visibility. */
    private static void slide(View view, float from, float to, int visibility) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }
}
