package com.drabetro.cloud.utils.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a wheel asks of its items: how many there are, the view of one, and the view of an empty
 * slot.
 */
public abstract class WheelAdapter {

    public abstract int getItemsCount();

    public abstract View getItemView(int index, View convertView, ViewGroup parent);

    public abstract View getEmptyView(View convertView, ViewGroup parent);
}
