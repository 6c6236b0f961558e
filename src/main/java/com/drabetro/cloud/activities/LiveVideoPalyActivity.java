/*
 * Sets the title text, then plays the video at once with the platform's VideoView, with a
 * MediaController attached for pausing and seeking.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.calnolor.cj_yun.R;

/**
 * Plays the video at the `url` extra, under the `title` extra.
 */
public class LiveVideoPalyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_paly_activity);
        ((TextView) findViewById(R.id.videoTitleView)).setText(getIntent().getStringExtra("title"));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Playback starts without waiting for the user.
        videoView.start();
    }
}
