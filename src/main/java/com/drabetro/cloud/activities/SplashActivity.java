package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cj.yun.yunshangzaoyang.R;
import com.drabetro.cloud.expiry.ExpiryCheck;

/**
 * The launcher screen. While {@link ExpiryCheck} says expired it only says so; otherwise
 * {@link #start()} goes on.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!ExpiryCheck.isNotExpired()) {
            TextView notice = findViewById(R.id.splash_notice);
            notice.setText(R.string.app_expired);
            notice.setVisibility(View.VISIBLE);
            return;
        }
        start();
    }

    /**
     * All that follows the expiry check.
     */
    void start() {
    }
}
