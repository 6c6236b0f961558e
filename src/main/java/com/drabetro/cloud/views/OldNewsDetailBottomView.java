package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;

/**
 * The bottom bar of a content's detail (comment and share entries) for the item and its detail.
 * The special-topic header keeps one for its topic without showing it, so it holds what it is
 * given and shows nothing.
 */
public class OldNewsDetailBottomView extends LinearLayout {

    private NewItem newItem;
    private NewsDetailEntity detail;
    private View decorView;

    public OldNewsDetailBottomView(Context context) {
        super(context);
    }

    public void bindItem(NewItem item) {
        this.newItem = item;
    }

    public void setNewItem(NewItem item) {
        this.newItem = item;
    }

    /** Loads the bar's counts; there are none to load without a shown bar. */
    public void loadData() {
    }

    public void pause() {
    }

    public void showDetail(String html, NewsDetailEntity entity, View decorView) {
        this.detail = entity;
        this.decorView = decorView;
    }
}
