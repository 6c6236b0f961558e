/*
 * Robolectric tests of push setup and delivery. The startOn helper fakes the device maker, clears
 * PushChannelManager's static channel, reruns the application's onCreate and returns the channel
 * it picked. Vendor ids in SETTINGS decide whether a vendor channel can be used, and JPushChannel
 * is the choice otherwise. Signing in and out through AccountUtils binds and unbinds the member
 * alias or token on the chosen channel. Messages are pushed through each vendor SDK's deliver hook
 * and checked in NewsItemStore or in the started activity. The tasks helper fakes the running task
 * list to place the app in front of or behind another app. setUp and tearDown reset the shared
 * singletons so one test's channel and config do not leak into the next.
 */
package com.drabetro.cloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.NewsItemStore;
import com.drabetro.cloud.push.channel2.HuaweiPushChannel;
import com.drabetro.cloud.push.channel2.JPushChannel;
import com.drabetro.cloud.push.channel2.OppoPushChannel;
import com.drabetro.cloud.push.channel2.PushChannelManager;
import com.drabetro.cloud.push.channel2.XiaomiPushChannel;
import com.drabetro.cloud.push.receiver.NotificationReceiver;
import com.drabetro.stub.server.CmsStubServer;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Holds ids for Xiaomi ("mi"), Huawei ("hw") and OPPO only. A vivo device, or a maker whose
     * ids are missing, falls back to JPush, as channelChoicePerDevice checks.
     */
    private static final String SETTINGS = "{\"push\":{\"mi\":{\"appid\":\"2882\",\"appkey\":\"5551\"},"
            + "\"hw\":{\"appid\":\"10086\"},\"oppo\":{\"appkey\":\"op1\",\"appSecret\":\"ops\"}}}";

    /**
     * The real application object, whose onCreate startOn calls again to simulate a fresh start.
     */
    private final CmsCloudApplication app = (CmsCloudApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CmsStubServer.shared();
        AppData.getInstance().setConfig(JSON.parseObject(SETTINGS));
        // Clears any item left in the store, so assertOpened cannot match a stale one.
        NewsItemStore.getInstance().setNewsItemEntity(null);
    }

    @After
    public void tearDown() {
        // Also clears the static channel, since the next test's sign-in would otherwise reach the
        // previous test's channel.
        ReflectionHelpers.setStaticField(PushChannelManager.class, "channel", null);
        AppData.getInstance().cleanAllData();
    }

    /** The app's start on a device of this maker: the channel chosen then. */
    private Object startOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // The channel must be cleared before onCreate so that a new choice is made. Idling then
        // lets the start-up work posted to the main looper finish.
        ReflectionHelpers.setStaticField(PushChannelManager.class, "channel", null);
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getStaticField(PushChannelManager.class, "channel");
    }

    private void signIn(String memberId) {
        AccountEntity member = new AccountEntity();
        member.setMemberid(memberId);
        // Setting the account is the sign-in event that the channel listens to. The idle lets that
        // reaction run before the test checks it.
        AccountUtils.setAccountEntity(app, member);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, idling the main looper before each check. The
     * result counts as ready when it is neither null nor Boolean.FALSE, so one helper serves both
     * Boolean checks and lookups that return an object. An exception from the callable ends the
     * wait at once.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The running tasks: the app's own one, the main screen on top, in front of or behind another app's task. */
    private void tasks(boolean appInFront) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.baseActivity = own.topActivity = new ComponentName(app, MainActivity.class);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.baseActivity = other.topActivity = new ComponentName("com.other", "com.other.Main");
        tasks.add(own);
        // The own task comes first when appInFront is true, because the other task is inserted at
        // index 1. Otherwise the other task is inserted at index 0 and lies in front.
        tasks.add(appInFront ? 1 : 0, other);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private static String item(String contentId) {
        // The "contentid" key is left out entirely when contentId is null, which gives a message
        // with no item to open.
        return "{\"title\":\"pushed\",\"appid\":1,\"modelid\":1" + (contentId == null ? "" : ",\"contentid\":\"" + contentId + "\"") + "}";
    }

    private static JSONObject pushToken(String alias) throws Exception {
        // Reads the stub server's private "push_tokens" collection by reflection and returns the
        // first entry whose alias matches. It returns null when none matches, which keeps await
        // polling.
        Method list = CmsStubServer.class.getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        for (Object token : (JSONArray) list.invoke(CmsStubServer.shared(), "push_tokens")) {
            if (alias.equals(((JSONObject) token).getString("alias"))) {
                return (JSONObject) token;
            }
        }
        return null;
    }

    @Test
    public void appStartSetsUpTheDevicesChannelWithTheMembersAlias() {
        signIn("m7");
        assertTrue(startOn("Xiaomi") instanceof XiaomiPushChannel);
        assertNotNull(MiPushClient.getRegId(app));
        // The alias list must hold exactly the member id, no more.
        assertEquals(Collections.singletonList("m7"), MiPushClient.getAllAlias(app));
    }

    @Test
    public void channelChoicePerDevice() {
        assertTrue(startOn("Xiaomi") instanceof XiaomiPushChannel);
        assertTrue(startOn("HUAWEI") instanceof HuaweiPushChannel);
        assertTrue(startOn("OPPO") instanceof OppoPushChannel);
        assertTrue(startOn("vivo") instanceof JPushChannel);
        // With only Huawei ids configured, a Xiaomi device falls back to JPush.
        AppData.getInstance().setConfig(JSON.parseObject("{\"push\":{\"hw\":{\"appid\":\"10086\"}}}"));
        assertTrue(startOn("Xiaomi") instanceof JPushChannel);
    }

    @Test
    public void vendorIdsOfTheLastStartChooseTheChannelAtTheNextStart() {
        // setUp's config came with the last start; the next start's process begins with none in memory
        ReflectionHelpers.setField(AppData.getInstance(), "config", null);
        // Xiaomi is still chosen with no config in memory, so the ids from the earlier start must
        // be read from storage.
        assertTrue(startOn("Xiaomi") instanceof XiaomiPushChannel);
    }

    @Test
    public void memberAliasBoundOnSignInAndUnboundOnSignOut() {
        startOn("vivo");
        signIn("m7");
        // JPush holds the alias while a member is signed in. Setting a null account removes it.
        assertEquals("m7", JPushInterface.keptAlias(app));
        AccountUtils.setAccountEntity(app, null);
        assertNull(JPushInterface.keptAlias(app));
    }

    @Test
    public void huaweiTokenSentToServerWithTheMemberAndClearedOnSignOut() throws Exception {
        signIn("hw-member");
        startOn("HUAWEI");
        await(() -> pushToken("hw-member"));
        // The token posted to the server is the one HMS hands out for the configured app id.
        assertEquals(HmsInstanceId.getInstance(app).getToken("10086", "HCM"), pushToken("hw-member").getString("token"));
        AccountUtils.setAccountEntity(app, null);
        // Signing out leaves the server entry in place with an empty token.
        await(() -> pushToken("hw-member").getString("token").isEmpty());
    }

    @Test
    public void messageThroughEachVendorOpensItsItemInTheRunningApp() throws Exception {
        // The device is vivo, so JPush is the active channel, yet each vendor's receiver below
        // must still lead to the same item handling.
        startOn("vivo");
        tasks(true);
        Bundle jpush = new Bundle();
        jpush.putString("cn.jpush.android.EXTRA", item("2001"));
        JPushInterface.deliver(app, "cn.jpush.android.intent.NOTIFICATION_OPENED", jpush);
        assertOpened("2001");
        HmsMessageService.deliver(app, item("2002"));
        assertOpened("2002");
        MiPushMessage mi = new MiPushMessage();
        mi.setContent(item("2003"));
        PushMessageReceiver.deliver(app, mi);
        assertOpened("2003");
        AppMessage oppo = new AppMessage();
        oppo.setContent(item("2004"));
        PushService.deliver(app, oppo);
        assertOpened("2004");
        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setContent(item("2005"));
        OpenClientPushMessageReceiver.deliver(app, vivo);
        assertOpened("2005");
    }

    private void assertOpened(String contentId) throws Exception {
        // Waits until the store's first item has the expected content id and a page source. Both
        // are required because the item may be stored before its source is set.
        NewItem opened = await(() -> {
            if (NewsItemStore.getInstance().getNewsItemEntity() == null) {
                return null;
            }
            NewItem item = NewsItemStore.getInstance().getNewsItemEntity().getLists().get(0);
            return contentId.equals(item.getContentid()) && item.getPageSource() != null ? item : null;
        });
        assertEquals(app.getString(R.string.notification), opened.getPageSource());
    }

    @Test
    public void messageWithoutContentIdOnlyBringsTheAppForward() throws Exception {
        startOn("vivo");
        // Another app is in front here. A message without a content id only reorders MainActivity
        // to the front, and the stored item keeps a null page source.
        tasks(false);
        PushBroadcaster.BroadcasterCompanion.sendPushBroadcast(app, item(null));
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertNull(NewsItemStore.getInstance().getNewsItemEntity().getLists().get(0).getPageSource());
    }

    @Test
    public void coldStartSavesTheItemForTheLauncher() throws Exception {
        // No task list is set, so the app counts as not running. The push then starts
        // SplashActivity and saves the item under "pushnotification" for the launch to pick up.
        startOn("vivo");
        PushBroadcaster.BroadcasterCompanion.sendPushBroadcast(app, item("2006"));
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        String saved = XmlUtils.getInstance(app).getKeyStringValue("pushnotification", null);
        assertEquals("2006", JSON.parseObject(saved).getString("contentid"));
        // a tap that carries no pushed item starts the app all the same
        app.sendBroadcast(new Intent(app.getPackageName()).setComponent(new ComponentName(app, NotificationReceiver.class)));
        assertEquals(SplashActivity.class.getName(), await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
    }
}
