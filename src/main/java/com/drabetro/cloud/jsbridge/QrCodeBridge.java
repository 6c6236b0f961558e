package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;

/**
 * Scans a QR code with the app's scanner (FiveScannerActivity, whose "result" is the code's text)
 * and acts on it: a web console's login code signs the
 * member in there, a web address opens in the app, any other text is shown.
 */
public class QrCodeBridge {

    private final Activity activity;

    public QrCodeBridge(Activity activity) {
        this.activity = activity;
    }

    public void scan() {
        ResultFragment.start(activity, new Intent(activity, FiveScannerActivity.class), new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleScanResult(activity, data.getStringExtra("result"));
                }
            }
        });
    }

    public static void handleScanResult(Activity activity, String text) {
        if (ScanToLoginEngine.isScanQrCode(text)) {
            new ScanToLoginEngine(activity, text).startLogin();
        } else if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            new LinkOpener(activity).open(text);
        } else if (text != null) {
            ToastUtils.show(activity, text);
        }
    }
}
