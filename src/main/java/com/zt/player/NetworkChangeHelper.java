/*
 * Registers a receiver for connectivity broadcasts on construction and maps each one to a none,
 * Wi-Fi or mobile state passed to the callback. setEnableListenNetWork mutes callbacks without
 * unregistering, and onDestroy unregisters.
 */
package com.zt.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeHelper {

    /**
     * Same action string as ConnectivityManager.CONNECTIVITY_ACTION.
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final int STATE_NETWORK_NONE = 1;
    public static final int STATE_NETWORK_WIFI = 2;
    public static final int STATE_NETWORK_MOBILE = 3;

    public interface Callback {
        /**
         * network change callback
         */
        void onNetworkChange(int state);
    }

    private Context context;
    private BroadcastReceiver broadcastReceiver;
    /**
     * True by default, so callbacks flow as soon as the constructor registers the receiver.
     */
    private boolean isEnableListenNetWork = true;

    public NetworkChangeHelper(Context context, final Callback callback) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts received while muted are dropped, not queued.
                if(!isEnableListenNetWork) return;
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    callback.onNetworkChange(STATE_NETWORK_NONE);
                    return;
                }
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // A missing or unavailable active network both count as no network.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    callback.onNetworkChange(STATE_NETWORK_NONE);
                    return;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    callback.onNetworkChange(STATE_NETWORK_WIFI);
                } else {
                    callback.onNetworkChange(STATE_NETWORK_MOBILE);
                }
            }
        };
        // Registered on the context kept in the field, which onDestroy uses to unregister.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 开启或关闭网络监听
     * @param enableListenNetWork 是否监听网络变化
     */
    public void setEnableListenNetWork(boolean enableListenNetWork) {
        isEnableListenNetWork = enableListenNetWork;
    }

    public void onDestroy() {
        if(broadcastReceiver != null && context != null){
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example on a second onDestroy; swallowing it makes repeat calls
            // harmless.
            try {
                context.unregisterReceiver(broadcastReceiver);
            }catch (Exception e){

            }
        }
    }
}
