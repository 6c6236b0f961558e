package com.drabetro.cloud.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zt.player.StandardIjkVideoView;

/**
 * The player at the top of a detail page (special topics): the standard player and controls.
 */
public class DetailIjkVideoView extends StandardIjkVideoView {

    public DetailIjkVideoView(@NonNull Context context) {
        super(context);
    }
}
