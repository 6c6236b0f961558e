package com.drabetro.cloud.fragments;

import android.os.Bundle;

/**
 * A media menu entry (argument "menu_id"): the content list of that menu.
 */
public class MediaFragment extends NewsListFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        contentId = String.valueOf(getArguments().getInt("menu_id"));
    }
}
