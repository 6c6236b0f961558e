// Stands in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x), which no registry
// here serves; written from the app's calls, under the library's names.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A day picker: a platform {@link DatePicker} under a cancel and a confirm button; confirm hands
 * the chosen day to the listener and closes the picker.
 */
public class TimePickerView {

    private final boolean isDialog;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean isDialog,
                          Calendar startDate, Calendar endDate) {
        this.isDialog = isDialog;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        rootView.addView(contentContainer);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        final Button submit = new Button(context);
        submit.setText("确定");
        buttons.addView(cancel);
        buttons.addView(submit);
        contentContainer.addView(buttons);

        final DatePicker datePicker = new DatePicker(context);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        contentContainer.addView(datePicker);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (listener != null) {
                    listener.onTimeSelect(chosen.getTime(), submit);
                }
                dismiss();
            }
        });

        // Outside a dialog, a context that is no activity leaves the panel attached nowhere, so
        // show shows nothing; the library casts the context to an activity instead.
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
        } else if (context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(rootView);
            // The panel stays attached and hidden, and show and dismiss only toggle its
            // visibility; the library adds it to the decor view on show and removes it on dismiss.
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (isDialog) {
            dialog.show();
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (isDialog) {
            dialog.dismiss();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /** The dialog the picker shows in; null unless built with isDialog(true). */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel, laid out in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
