package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;

import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;

/**
 * The questions of one area page of the consult pager (argument "menuItem"): its list_type picks
 * the list.
 */
public class ConsultAreaListFragment extends ConsultStartListFragment {

    private ConsultAreaItemEntity menuItem;

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuItem = getArguments() == null ? null : (ConsultAreaItemEntity) getArguments().getSerializable("menuItem");
    }

    @Override
    protected int getListType() {
        return menuItem == null ? 0 : menuItem.getList_type();
    }
}
