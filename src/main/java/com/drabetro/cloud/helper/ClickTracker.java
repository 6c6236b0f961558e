package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which list entries the member has opened (by key) and marks the tapped row as read.
 */
public class ClickTracker {

    private static final String PREFS = "click_tracker";
    private static final String KEY_CLICKED = "clicked";

    public static void recordClick(Context context, View view, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> clicked = new HashSet<>(prefs.getStringSet(KEY_CLICKED, new HashSet<String>()));
        clicked.add(key);
        prefs.edit().putStringSet(KEY_CLICKED, clicked).apply();
        if (view != null) {
            view.setSelected(true);
        }
    }
}
