/*
 * Drives the token live page end to end. A content list request for menu 700 finds the item with
 * id 3003, and startNewsDetailActivity, called from a bare host activity, decides which screen
 * that item opens; that intent then builds GdyLiveLinkActivity. With no account stored, the page
 * first starts LoginActivity, and signing in there fills the page's container with a LinkFragment
 * whose WebView URL must carry the token. Learning points for task "1" are read before and after
 * 300 s of looper time split by a pause.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


/** The token live page: sign-in, then the page with the member's token; learning time counted while it is in front. */
@RunWith(RobolectricTestRunner.class)
public class GdyLiveLinkActivityTest {

    @Test
    public void pageOpensWithTheTokenAfterSignIn() throws Exception {
        String url = CmsStubServer.shared().url() + "gdy/page?room=9";
        // Cleared first, so no account left by earlier code lets the page skip sign-in.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
        // the live list's token live page (its learning task seeded), at the stand-in's address
        NewsItemEntity[] live = new NewsItemEntity[1];
        CTMediaCloudRequest.getInstance().requestContentList("700", null, 1, 20, NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        live[0] = entity;
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        await(() -> live[0] != null);
        NewItem item = live[0].getLists().stream().filter(n -> "3003".equals(n.getContentid())).findFirst().get();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(host, item);
        ActivityController<GdyLiveLinkActivity> controller = Robolectric.buildActivity(GdyLiveLinkActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        GdyLiveLinkActivity page = controller.get();

        Intent signIn = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.base_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.base_login_password)).setText("demo123");
        login.findViewById(R.id.base_login_submit).performClick();
        await(() -> page.getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container) != null);

        LinkFragment web = (LinkFragment) page.getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
        // getWebView gives a container whose first child is the WebView the page loads into.
        WebView view = (WebView) ((ViewGroup) web.getWebView()).getChildAt(0);
        // Pattern.quote keeps the URL's ? and . literal. The token part is 36 characters of
        // lowercase hex and dashes, the length of a UUID string.
        assertTrue(shadowOf(view).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(url) + "&token=[0-9a-f-]{36}"));
        // learning time counts only while the page is in front: 150 s of 300, two whole minutes at one point a minute
        int before = points("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        // The pause is what stops the count; without it, all 300 s would be five whole minutes and
        // add five points, not two.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        controller.stop().destroy();
        // Compared with the count read before the wait, so points already on task 1 do not affect
        // the result.
        await(() -> points("1") == before + 2);
    }
}
