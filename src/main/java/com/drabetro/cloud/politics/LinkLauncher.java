/*
 * Opens a URL in LinkActivity. Title, URL and image go into a NewsDetailEntity sent as the
 * "entity" extra, and the page URL also serves as the share URL.
 */
package com.drabetro.cloud.politics;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

public class LinkLauncher {

	public static void openLink(Context context, String url, String title, String imageUrl) {
		Intent intent = new Intent(context, LinkActivity.class);
		NewsDetailEntity newsDetailEntity=new NewsDetailEntity();
		newsDetailEntity.setTitle(title);
		newsDetailEntity.setUrl(url);
		newsDetailEntity.setShare_url(url);
		newsDetailEntity.setShare_image(imageUrl);
		intent.putExtra("entity", newsDetailEntity);
		context.startActivity(intent);
		// Runs after startActivity so that it sets the transition for the activity just launched.
		AnimationUtil.setActivityAnimation(context, 0);
	}

}
