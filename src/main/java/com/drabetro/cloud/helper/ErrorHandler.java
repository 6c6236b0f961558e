package com.drabetro.cloud.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.FileEntity;

import java.util.List;

/**
 * Shows request errors to the member and answers questions about uploaded files.
 */
public class ErrorHandler {

    /**
     * Toasts the error's message, or a plain notice when it has none.
     */
    public static void handleError(Context context, Throwable error) {
        String message = error == null ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.base_request_failed);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether one of the uploaded files came from path.
     */
    public static boolean containsPath(List<FileEntity> files, String path) {
        if (files == null || path == null) {
            return false;
        }
        for (FileEntity file : files) {
            if (path.equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }
}
