package com.drabetro.cloud.consult.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.calnolor.cj_yun.R;

/**
 * Shows a notice in a dialog the user closes.
 */
public class NoticeDialogUtils {

    public static void showNotice(Context context, String notice) {
        new AlertDialog.Builder(context).setMessage(notice).setPositiveButton(R.string.lib_sureTitle, null).show();
    }
}
