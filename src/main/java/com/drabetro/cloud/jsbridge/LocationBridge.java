/*
 * Finds the newest last-known position among the enabled location providers and answers it to the
 * page as "locationGetInfo" through JsAnswer. It also shows a place in whatever app handles a geo:
 * URI. The activity supplies the system services and starts screens, while the handler only
 * carries the location answer.
 */
package com.drabetro.cloud.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * The page's location verbs: the device's last known position ({latitude, longitude}, empty when
 * none is known) and a place shown in the device's map app.
 */
public class LocationBridge {

    private final Activity activity;
    private final Handler handler;

    public LocationBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @SuppressLint("MissingPermission")
    public void getLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Keeps the fix with the latest timestamp, and providers with no fix are skipped. For
            // example, a gps fix at time 1000 and a network fix at 1500 give the network one.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, and any fix found so far is dropped.
            // The page then gets the same empty object as when no position is known.
            best = null;
        }
        JSONObject data = new JSONObject();
        if (best != null) {
            data.put("latitude", best.getLatitude());
            data.put("longitude", best.getLongitude());
        }
        JsAnswer.send(handler, "locationGetInfo", data);
    }

    public void openMap(double lat, double lng, String title) {
        // The coordinates appear twice, once as the place and once in the query with the encoded
        // title as its label. For example, 30.5, 114.3 and "A B" give
        // geo:30.5,114.3?q=30.5,114.3(A%20B).
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(title) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app takes the geo: URI, only the place's title is toasted.
            ToastUtils.show(activity, title);
        }
    }
}
