/*
 * Tests SplashActivity's start flow under Robolectric: the expiry notice, the launch ad with its
 * countdown, the pushed item, a tapped ad's page, the jump button, and start data after an area
 * switch. Tests that get past the check call CmsStubServer.shared() before building the activity
 * and call start() themselves after setup(). State is carried between steps by the
 * "pushnotification" preference in XmlUtils, the AppData config singleton and the area saved by
 * AreaSiteManager. Started activities are read from the activity's shadow, where a null read shows
 * that nothing more was started.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.yunshangzaoyang.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.cjy.ad.AdCallback;
import com.drabetro.cloud.cjy.ad.SplashAdView;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.cjy.changeareas.AreaSiteManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.RoundProgressBar;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void expiredStartShowsNoticeAndStartsNothing() {
        // This test only calls setup(): no server is touched and start() is never called, yet the
        // notice and the empty start queue are expected.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView notice = activity.findViewById(R.id.splash_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(activity.getString(R.string.app_expired), notice.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Past the check: the server's launch ad with its countdown, then the main screen and over it the pushed item, once. */
    @Test
    public void startShowsTheAdThenTheMainScreenAndThePushedItem() throws Exception {
        CmsStubServer.shared();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The pending push is stored as JSON before start(), so start() finds it. Its contentid
        // 1001 drives the pushed page's URL below.
        XmlUtils.getInstance(activity).saveKey("pushnotification",
                "{\"contentid\":\"1001\",\"appid\":1,\"modelid\":1,\"title\":\"Pushed\"}");
        activity.start();

        ViewGroup container = activity.findViewById(R.id.container);
        RoundProgressBar countdown = activity.findViewById(R.id.roundProgressBar);
        // One child in the container means the ad is shown. The countdown must be visible and
        // labelled with the jump text.
        await(() -> container.getChildCount() == 1 && countdown.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.jump_over), countdown.getText());
        // While the ad runs nothing is started yet. peek does not consume the queue.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        await(activity::isFinishing);
        // Exactly two starts follow the ad: the pushed item's LinkActivity and MainActivity. The
        // final null read shows the push opened only once.
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals(CmsStubServer.shared().url() + "content/detail?contentid=1001", pushed.getStringExtra("url"));
        assertEquals("1001", ((NewItem) pushed.getSerializableExtra("newItem")).getContentid());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The preference is reset to an empty string, so a later start finds no push to open.
        assertEquals("", XmlUtils.getInstance(activity).getKeyStringValue("pushnotification", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A tapped ad opens its page, which stays in front past the ad's load time-out until back. */
    @Test
    public void aTappedAdsPageStaysInFrontUntilBack() throws Exception {
        CmsStubServer.shared();
        // The controller is kept so the test can drive pause, stop and restart itself.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        activity.start();
        ViewGroup container = activity.findViewById(R.id.container);
        await(() -> container.getChildCount() == 1);
        activity.findViewById(R.id.splash_ad_view).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CmsStubServer.shared().url() + "download/county.html", page.getStringExtra("url"));

        controller.pause().stop();
        // Pausing and stopping stands for the ad's page being in front. The main looper is then
        // idled for twice AD_LOAD_TIMEOUT milliseconds, so a start posted by the time-out would
        // already have run, and none must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.AD_LOAD_TIMEOUT * 2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only coming back through restart leads on to MainActivity.
        controller.restart();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The jump button ends the ad once: the countdown ends with it. */
    @Test
    public void theJumpButtonEndsTheAdOnce() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashStartEntity.Launch.Ad ad = new SplashStartEntity.Launch.Ad();
        ad.setImage(CmsStubServer.shared().url() + "download/splash_ad.png");
        // The ad's time is 1, so its own countdown would also end and call onFinish.
        ad.setTime(1);
        // A one-element array lets the anonymous callback count onFinish calls from a captured
        // local.
        int[] finishes = {0};
        SplashAdView view = activity.findViewById(R.id.splash_ad_view);
        view.show(Collections.singletonList(ad), new AdCallback() {
            @Override
            public void onFinish() {
                finishes[0]++;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onShow() {
            }
        });
        ViewGroup container = view.findViewById(R.id.container);
        await(() -> container.getChildCount() == 1);
        view.findViewById(R.id.iv_jump).performClick();
        // The test waits 1.5 s of real time and then idles the main looper, so a countdown finish
        // would be delivered as well. A count of exactly one shows the jump and the countdown do
        // not both report.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finishes[0]);
    }

    /** After a switch to Xiangzhou, as the switch leaves the client: that site's start data, no launch ad; a wrong secret is refused. */
    @Test
    public void startAfterAnAreaSwitchIsTheNewSitesAndAWrongSecretIsRefused() throws Exception {
        CmsStubServer.shared();
        Context app = RuntimeEnvironment.getApplication();
        // The area is saved as site 10122 with its secret. initMediaCloudRequestConfig is then
        // called so the following requests use it.
        AreaSiteManager.saveArea(app, "10122", "xiangzhou-secret");
        CmsCloudApplication.initMediaCloudRequestConfig(app);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.start();
        await(activity::isFinishing);
        // The theme colour comes from site 10122's start data, which shows the switch took effect.
        assertEquals("#1565C0", AppData.getInstance().getConfig().getString("themecolor"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AreaSiteManager.saveArea(app, "10122", "wrong-secret");
        CmsCloudApplication.initMediaCloudRequestConfig(app);
        // Config is cleared before the refused start, so a null theme colour afterwards shows the
        // wrong secret loaded nothing. The activity still finishes.
        AppData.getInstance().cleanAllData();
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        refused.start();
        await(refused::isFinishing);
        assertNull(AppData.getInstance().getConfig().getString("themecolor"));
    }
}
