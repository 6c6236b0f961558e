package com.drabetro.cloud.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * BaseActivity for screens that host fragments and text input.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public void closeKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
