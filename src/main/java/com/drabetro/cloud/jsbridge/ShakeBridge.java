/*
 * Listens to the accelerometer once enabled. Each reading becomes a multiple of gravity, and a
 * reading over the threshold answers "shakeEnable" if more than a second has passed since the last
 * answer. The only state kept between calls is enabled and lastShake.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

/**
 * The page's shake verb: once enabled, each shake of the device (over 2.5 g, at most one a second)
 * is answered as "shakeEnable".
 */
public class ShakeBridge implements SensorEventListener {

    private static final double SHAKE_G = 2.5;

    private final Activity activity;
    private final Handler handler;
    private boolean enabled;
    /**
     * Starts a second in the past, so the first shake is answered at any time after boot.
     */
    private long lastShake = -1000;

    public ShakeBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void enable() {
        if (enabled) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // enabled stays false when there is no accelerometer or registration fails, so a later
            // enable tries again.
            enabled = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude includes gravity. At rest about 9.81 m/s² gives 1, and a jolt of 30 m/s²
        // gives about 3.06, which is above 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // Needs strictly more than 1000 ms since the last answered shake.
        if (g > SHAKE_G && now - lastShake > 1000) {
            lastShake = now;
            JsAnswer.send(handler, "shakeEnable", new JSONObject());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
