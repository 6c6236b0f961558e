/*
 * View model for the bind screen that the layout uses through data binding. It holds the account
 * and password fields and the colors of their underlines. Focus listeners switch those colors, and
 * text watchers recompute whether submit is enabled. The submit listener creates a
 * ScanToLoginEngine from the stored QR code and calls bindAccount. The hosting activity sets
 * loginCodeType and the QR code after construction.
 */
package com.drabetro.cloud.mvvm.viewmodel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableField;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;
import com.calnolor.cj_yun.R;
import com.calnolor.cj_yun.binding.LoginBindingBase;

public class QrCodeBindLoginViewModel {

    /**
     * Read by the submit listener and by updateSubmitEnabled when the text changes.
     */
    public ObservableField<String> account = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    /**
     * The theme color, set in the constructor. Focus listeners copy it into accountColor or
     * passwordColor.
     */
    public ObservableField<Integer> focusedColor = new ObservableField<>();
    public ObservableField<Integer> accountColor = new ObservableField<>();
    public ObservableField<Integer> passwordColor = new ObservableField<>();
    /**
     * Not set until the first text change, so it starts out null.
     */
    public ObservableField<Boolean> submitEnabled = new ObservableField<>();
    /**
     * The type from the intent's "code" extra, 0 or 1 as sent by the engine. No code here reads
     * it.
     */
    public ObservableField<Integer> loginCodeType = new ObservableField<>();
    private String qrCode;
    private int defaultColor;

    /**
     * Any edit to the account rechecks whether submit should be enabled.
     */
    public TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitEnabled();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public View.OnFocusChangeListener accountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // A focused field takes the theme color, and an unfocused one goes back to the grey
            // from color_dedede.
            accountColor.set(b ?focusedColor.get(): Integer.valueOf(defaultColor));
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitEnabled();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            passwordColor.set(b ? focusedColor.get(): Integer.valueOf(defaultColor));
        }
    };

    /**
     * Registers itself on the binding before setting the colors, so the layout sees the colors as
     * soon as they are set.
     */
    public QrCodeBindLoginViewModel(Context context, LoginBindingBase binding){
        binding.setViewModel(this);
        defaultColor = context.getResources().getColor(R.color.color_dedede);
        focusedColor.set(ActivityUtils.getThemeColor(context));
        accountColor.set(defaultColor);
        passwordColor.set(defaultColor);
    }

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new engine is built per click from the clicked view's context and the QR code
            // given through setQrCode. That context is the one bindAccount may finish on success.
            ScanToLoginEngine engine = new ScanToLoginEngine(view.getContext(),qrCode);
            engine.bindAccount(account.get(),password.get());
        }
    };

    private void updateSubmitEnabled(){
        // Enabled only when both fields are non-empty. For example, account "a" with an empty
        // password gives false.
        submitEnabled.set(!TextUtils.isEmpty(account.get()) && !TextUtils.isEmpty(password.get()));
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
