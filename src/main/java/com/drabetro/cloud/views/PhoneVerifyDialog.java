/*
 * start skips the dialog for a number already confirmed, or shows it. OK records the number,
 * dismisses and reports success with a ticket; the cancel button, back key or any other cancel
 * reports cancellation once.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The check before a verification code is sent to a phone: the user confirms the number. A
 * number confirmed before in this run needs no new check; a confirmed one is passed on with a
 * ticket naming it and the time of the check.
 */
public class PhoneVerifyDialog extends Dialog {

    /**
     * Static, so a confirmation counts for every dialog until the process ends.
     */
    private static final Set<String> verifiedNumbers = new HashSet<>();

    private final String mobileNo;
    private VerifyCallback callback;
    private boolean answered;

    public PhoneVerifyDialog(Context context, int themeResId, String mobileNo) {
        super(context, themeResId);
        this.mobileNo = mobileNo;
        setContentView(R.layout.phone_verify_dialog);
        ((TextView) findViewById(R.id.phone_verify_message)).setText(context.getString(R.string.ask_phone_verify_message, mobileNo));
        findViewById(R.id.phone_verify_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so no cancel report follows a confirmation.
                answered = true;
                verifiedNumbers.add(PhoneVerifyDialog.this.mobileNo);
                dismiss();
                // The ticket is the number, a colon and the current time in milliseconds.
                callback.onVerifySuccess(PhoneVerifyDialog.this.mobileNo + ":" + System.currentTimeMillis());
            }
        });
        findViewById(R.id.phone_verify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The flag keeps a repeated cancel from reporting twice.
                if (!answered) {
                    answered = true;
                    callback.onVerifyCanceled();
                }
            }
        });
    }

    /**
     * Call before the user can tap, since the handlers use the callback stored here; a number
     * confirmed earlier gets onVerifyNotRequired and no onDialogShown.
     */
    public void start(VerifyCallback callback) {
        this.callback = callback;
        if (verifiedNumbers.contains(mobileNo)) {
            callback.onVerifyNotRequired();
            return;
        }
        show();
        callback.onDialogShown();
    }

    public interface VerifyCallback {
        void onVerifyNotRequired();

        void onDialogShown();

        void onVerifyCanceled();

        void onVerifySuccess(String ticket);
    }
}
