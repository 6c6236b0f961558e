package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.jsbridge.QrCodeBridge;

/**
 * Stands in for the camera QR scanner (a device): the scan frame is laid out from the extras
 * (`scan_frame_top_padding`, `scan_frame_width`, `scan_frame_height`, pixels), the code's text is
 * typed in where the camera would read it, and confirming returns that text as the `result` extra;
 * started without a caller waiting for it, the scanner acts on the code as the page verb qrcodeScan
 * does (QrCodeBridge).
 */
public class FiveScannerActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_scanner_activity);
        Intent intent = getIntent();
        View frameView = findViewById(R.id.scanFrameView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameView.getLayoutParams();
        params.topMargin = intent.getIntExtra("scan_frame_top_padding", params.topMargin);
        params.width = intent.getIntExtra("scan_frame_width", params.width);
        params.height = intent.getIntExtra("scan_frame_height", params.height);
        frameView.setLayoutParams(params);
        findViewById(R.id.scanConfirmView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = ((EditText) findViewById(R.id.scanTextView)).getText().toString().trim();
        if (getCallingActivity() == null) {
            QrCodeBridge.handleScanResult(this, text);
        }
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
