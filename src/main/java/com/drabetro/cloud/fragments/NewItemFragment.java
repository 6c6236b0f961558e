package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewItem;

/**
 * The content of one item (argument "newItem"): the list of its contentid.
 */
public class NewItemFragment extends ContentListFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        NewItem item = getArguments() == null ? null : (NewItem) getArguments().getSerializable("newItem");
        contentId = item == null ? null : item.getContentid();
    }
}
