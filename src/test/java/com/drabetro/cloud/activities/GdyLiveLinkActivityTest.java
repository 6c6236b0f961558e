package com.drabetro.cloud.activities;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The token live page: sign-in, then the page with the member's token. */
@RunWith(RobolectricTestRunner.class)
public class GdyLiveLinkActivityTest {

    @Test
    public void pageOpensWithTheTokenAfterSignIn() throws Exception {
        String url = CmsStubServer.shared().url() + "gdy/page?room=9";
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
        NewItem item = new NewItem();
        item.setTitle("County gala");
        item.setUrl(url);
        item.setAppid(1060);
        item.setAppstyle("link");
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
        WebView view = (WebView) ((ViewGroup) web.getWebView()).getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(url) + "&token=[0-9a-f-]{36}"));
    }
}
