package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnolor.cj_yun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's gallery: lists the pictures (or videos, extra `video`) under the
 * device's DCIM and Pictures folders, with the `selectPhotos` paths ticked; confirming returns up
 * to `max` ticked paths as `selectPhotos`.
 */
public class MediaAlbumActivity extends Activity implements View.OnClickListener {

    private final List<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_album_activity);
        boolean video = getIntent().getBooleanExtra("video", false);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), video);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), video);
        listView = findViewById(R.id.albumListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selectPhotos");
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, selected != null && selected.contains(paths.get(i)));
        }
        findViewById(R.id.albumConfirmView).setOnClickListener(this);
    }

    private void collect(File dir, boolean video) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, video);
            } else if (video ? name.endsWith(".mp4") : name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int max = getIntent().getIntExtra("max", 1);
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size() && chosen.size() < max; i++) {
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", chosen));
        finish();
    }
}
