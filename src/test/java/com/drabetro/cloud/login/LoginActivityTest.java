package com.drabetro.cloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public final List<LoginAccountEntity> events = new ArrayList<>();

    public void afterLogin(LoginAccountEntity entity) {
        events.add(entity);
    }

    private LoginActivity open(Activity host) {
        ActivityUtils.startLoginActivity(host, LoginType.GDY_LOGIN);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void signInKeepsTheMemberAndTellsTheListenersSignOutDropsIt() throws Exception {
        CmsStubServer.shared();
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LoginActivity login = open(host);
        ((EditText) login.findViewById(R.id.base_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.base_login_password)).setText("demo123");
        login.findViewById(R.id.base_login_submit).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1", AccountUtils.getMemberId(host));
        assertEquals(1, events.size());
        assertEquals(LoginType.GDY_LOGIN, events.get(0).loginType);
        assertTrue(events.get(0).isSuccess);

        open(host).findViewById(R.id.base_login_logout).performClick();
        assertFalse(AccountUtils.isLogin(host));
        assertFalse(events.get(1).isSuccess);
        EventBus.getDefault().unregister(this);
    }
}
