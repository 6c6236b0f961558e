// Stands in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x), which no registry
// here serves; written from the app's calls, under the library's names.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a {@link TimePickerView} picking a day (year, month, day) between the range's dates.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean dialog;
    private Calendar startDate;
    private Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the picker in a dialog of its own rather than over the activity's window. */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** Rows shown at once on the library's wheels; the stand-in's platform date picker keeps its own. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /** Spacing of the library's wheel rows; the stand-in's platform date picker keeps its own. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Fading of the library's outer wheel rows; the stand-in's platform date picker draws none. */
    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        return this;
    }

    /** The earliest and latest dates offered; a null end leaves that side open. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, dialog, startDate, endDate);
    }
}
