/*
 * The connect helper sets the shadowed connectivity manager's active network, broadcasts the
 * connectivity-change action, and idles so receivers run. The first test checks that
 * NetworkChangeHelper reports one state per broadcast only while it is listening and not
 * destroyed. The second checks that a playing ListIjkVideoView pauses when the network turns
 * mobile.
 */
package com.zt.player;

import static com.zt.player.PlayerTestRule.VIDEO;
import static com.zt.player.PlayerTestRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeHelperTest {
    @Rule
    public PlayerTestRule player = new PlayerTestRule();

    private static void connect(Context context, Integer type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network, which the helper reports as STATE_NETWORK_NONE.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(NetworkChangeHelper.ACTION_CONNECTIVITY_CHANGE));
        idle(10);
    }

    @Test
    public void networkKindComesFromTheConnectivityState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        NetworkChangeHelper helper = new NetworkChangeHelper(activity, states::add);
        connect(activity, ConnectivityManager.TYPE_WIFI);
        connect(activity, ConnectivityManager.TYPE_MOBILE);
        connect(activity, null);
        // After listening is turned off, the next broadcast must add nothing.
        helper.setEnableListenNetWork(false);
        connect(activity, ConnectivityManager.TYPE_WIFI);
        // After onDestroy, the next broadcast must add nothing.
        helper.onDestroy();
        connect(activity, ConnectivityManager.TYPE_MOBILE);
        // Exactly three states: the last two broadcasts reached no listener.
        assertEquals(List.of(NetworkChangeHelper.STATE_NETWORK_WIFI, NetworkChangeHelper.STATE_NETWORK_MOBILE,
                NetworkChangeHelper.STATE_NETWORK_NONE), states);
    }

    @Test
    public void playingPausesWhenTheNetworkTurnsMobile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListIjkVideoView view = new ListIjkVideoView(activity);
        activity.setContentView(view);
        view.setVideoPath(VIDEO);
        // Starts playback the way the start button does, then waits past the 100 ms preparation.
        view.handleStartBtnClick();
        idle(200);
        // Wifi leaves playback running; only the mobile change below pauses it.
        connect(activity, ConnectivityManager.TYPE_WIFI);
        assertTrue(view.isPlaying());
        connect(activity, ConnectivityManager.TYPE_MOBILE);
        assertFalse(view.isPlaying());
        assertEquals(BaseIjkVideoView.STATE_PAUSE, view.getCurrentState());
    }
}
