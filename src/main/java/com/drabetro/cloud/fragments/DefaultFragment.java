package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.MenuChildEntity;

/**
 * A menu entry's page (argument "entity"): the entry's content list (its contentId) from the
 * server; a row opens its item.
 */
public class DefaultFragment extends NewsListFragment {

    protected MenuChildEntity entity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        entity = (MenuChildEntity) getArguments().getSerializable("entity");
        contentId = String.valueOf(entity.getContentId());
    }
}
