/*
 * Gates an upload on the connection. With no network it shows a toast and stops, and on Wi-Fi it
 * starts MediaUtils.startTransformImageTask at once. On any other network it shows a confirm
 * dialog that starts the same task only on the positive button. When the upload is stopped or
 * declined, this code sends the handler nothing.
 */
package com.drabetro.cloud.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.List;

/**
 * The network check before files go up: without a network it says so; off Wi-Fi it asks first.
 * Then the pictures are prepared for upload and the handler gets message {@code what}.
 */
public class NetworkHelper {

    public static void checkBeforeUpload(final Context context, final List<UploadFileEntity> files,
                                         final int what, final Handler handler) {
        // Returning here means nothing is prepared and no message with what is sent.
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.upload_no_network);
            return;
        }
        if (AppUtil.isWifi(context)) {
            MediaUtils.startTransformImageTask(files, what, handler);
            return;
        }
        // No title and no negative label are passed; the message and the positive label come from
        // resources.
        Dialog dialog = DialogUtils.getInstance(context).createAlertDialog(null,
                context.getString(R.string.upload_not_wifi), context.getString(R.string.continue_to_upload), null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        MediaUtils.startTransformImageTask(files, what, handler);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        // Declining only closes the dialog; the files stay unsent.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
