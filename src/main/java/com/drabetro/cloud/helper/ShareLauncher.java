package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewsDetailEntity;

/**
 * Shares a content: its title and link go to the share targets the device offers.
 */
public class ShareLauncher {

    /** Nothing happens while the content is not known yet (null). */
    public static void share(Activity activity, NewsDetailEntity entity) {
        if (entity == null) {
            return;
        }
        String link = TextUtils.isEmpty(entity.getShare_url()) ? entity.getUrl() : entity.getShare_url();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? entity.getTitle() : entity.getTitle() + " " + link);
        activity.startActivity(Intent.createChooser(send, entity.getTitle()));
    }
}
