/*
 * Plays one of the form's attached videos and lets the user delete it. It answers with the
 * "position" it was given, and the form uses that position to find and delete the video.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.calnolor.cj_yun.R;

/**
 * Plays an attached video ("path"); deleting it answers with its "position" in the form's videos.
 */
public class NewsBrokeVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.news_broke_video_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        videoView = findView(R.id.video_view);
        findView(R.id.video_delete).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path.startsWith("/") ? "file://" + path : path));
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_delete) {
            // Echoes the caller's position, or 0 if none was given, and the form deletes the video
            // at that index.
            setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", 0)));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the page leaves the foreground.
        videoView.pause();
    }
}
