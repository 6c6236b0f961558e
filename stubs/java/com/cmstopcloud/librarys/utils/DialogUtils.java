// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.yunshangzaoyang.R;

/** Dialogs built in code: a progress dialog, a two-button alert, lists of options. */
public class DialogUtils {

    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /** Dialogs shown over this context, which must be an activity. */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** A spinner with the message under it (none when null); not shown yet. */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = padded(new LinearLayout(context));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The title (none when null), the message, and two buttons: the positive one with its text,
     * the negative one with its text or "cancel" when null. A tap on a button goes to the
     * listener, which closes the dialog as it sees fit. Not shown yet.
     */
    public Dialog createAlertDialog(String title, String message, String positive, String negative,
                                    final OnAlertDialogListener listener) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = padded(new LinearLayout(context));
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button negativeButton = new Button(context);
        negativeButton.setText(negative != null ? negative : context.getString(R.string.lib_cancelTitle));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick(dialog, v);
                }
            }
        });
        Button positiveButton = new Button(context);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            }
        });
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        layout.addView(buttons);
        dialog.setContentView(layout);
        return dialog;
    }

    /** Shows two options; a tap closes the list and gives the listener the option's index. */
    public void showAlertDialogOption(String first, String second, boolean cancelable,
                                      OnAlertDialogOptionListener listener) {
        showOptions(new String[]{first, second}, cancelable, listener);
    }

    /** Shows four options; a tap closes the list and gives the listener the option's index. */
    public void showAlertDialogFourOption(String first, String second, String third, String fourth,
                                          boolean cancelable, OnAlertDialogOptionListener listener) {
        showOptions(new String[]{first, second, third, fourth}, cancelable, listener);
    }

    private void showOptions(String[] options, boolean cancelable, final OnAlertDialogOptionListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClickOption(which);
                        }
                    }
                })
                .setNegativeButton(R.string.lib_cancelTitle, null)
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    private LinearLayout padded(LinearLayout layout) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int position);
    }
}
