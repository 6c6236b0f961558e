package com.drabetro.cloud.helper;

import android.content.Context;
import android.widget.Button;

import com.drabetro.cloud.base.ActivityUtils;
import com.calnolor.cj_yun.R;

/**
 * A sign-in form's submit button: in the theme colour and tappable once the form is filled, grey
 * and not tappable before.
 */
public class ButtonEnableUtils {

    public static void setLoginButtonEnable(Context context, Button button, boolean enable) {
        button.setEnabled(enable);
        button.setBackgroundColor(enable ? ActivityUtils.getThemeColor(context) : context.getResources().getColor(R.color.color_dedede));
    }
}
