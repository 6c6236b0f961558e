package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.LinkActivity;

/**
 * Opens a URL the page names in a new web page of the app.
 */
public class LinkOpener {

    private final Activity activity;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(String url) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
