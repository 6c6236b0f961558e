// Stands in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x), which no registry
// here serves; written from the app's calls, under the library's names.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date the user confirmed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
