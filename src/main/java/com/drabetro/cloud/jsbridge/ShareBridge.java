package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The page's share verb: its title, text and URL go to the device's share sheet.
 */
public class ShareBridge {

    private final Activity activity;

    public ShareBridge(Activity activity) {
        this.activity = activity;
    }

    public void share(int type, String url, String image, String title, String content, int appId) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? title + " " + url : title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
