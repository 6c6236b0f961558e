package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cj.yun.yunshangzaoyang.R;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.cjy.ad.AdCallback;
import com.drabetro.cloud.cjy.ad.SplashAdView;
import com.drabetro.cloud.cjy.changeareas.AreaSiteManager;
import com.drabetro.cloud.entities.PushNotificationEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.expiry.ExpiryCheck;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

/**
 * The launcher screen. While {@link ExpiryCheck} says expired it only says so; otherwise
 * {@link #start()} goes on: the site's start data, its launch ad, then the main screen and the
 * pushed item a notification left for a cold start.
 */
public class SplashActivity extends FragmentActivity {

    /** How long an ad may take to load before the main screen opens without it. */
    static final long AD_LOAD_TIMEOUT = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable adTimeout = this::startMain;
    private SplashAdView adView;
    private boolean leaving;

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
        String siteId = AreaSiteManager.getAreaSiteId(this);
        CTMediaCloudRequest.getInstance().requestStartData(siteId, SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity entity) {
                AppData.getInstance().setConfig(entity.getConfig());
                List<SplashStartEntity.Launch.Ad> ads = entity.getLaunch() == null ? null : entity.getLaunch().getAd();
                if (ads == null || ads.isEmpty()) {
                    startMain();
                } else {
                    showAd(ads);
                }
            }

            @Override
            public void onFailure(String message) {
                startMain();
            }
        });
    }

    private void showAd(List<SplashStartEntity.Launch.Ad> ads) {
        adView = findViewById(R.id.splash_ad_view);
        adView.setVisibility(View.VISIBLE);
        handler.postDelayed(adTimeout, AD_LOAD_TIMEOUT);
        adView.show(ads, new AdCallback() {
            @Override
            public void onShow() {
                handler.removeCallbacks(adTimeout);
            }

            @Override
            public void onFinish() {
                startMain();
            }

            @Override
            public void onError(Throwable e) {
                startMain();
            }
        });
    }

    /**
     * Opens the main screen once, whichever of the ad's finish, error or time-out comes first.
     */
    private void startMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        handler.removeCallbacks(adTimeout);
        startActivity(new Intent(this, MainActivity.class));
        openPushedItem();
        finish();
    }

    /**
     * The item a tapped notification saved while the app was not running, read once.
     */
    private void openPushedItem() {
        String json = XmlUtils.getInstance(this).getKeyStringValue("pushnotification", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        XmlUtils.getInstance(this).saveKey("pushnotification", "");
        PushNotificationEntity entity = FastJsonTools.createJsonBean(json, PushNotificationEntity.class);
        entity.setPageSource(getString(com.calnolor.cj_yun.R.string.notification));
        ActivityUtils.startNewsDetailActivity(this, entity);
    }

    /**
     * Back from the page a tapped ad opened: go on to the main screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (adView != null) {
            startMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.stopAd();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(adTimeout);
        if (adView != null) {
            adView.stopAd();
        }
        super.onDestroy();
    }
}
