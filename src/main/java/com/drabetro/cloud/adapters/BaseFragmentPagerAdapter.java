package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter whose pages are kept by a key (getItemKey), so that a page keeps its
 * fragment when the list of pages changes around it.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The key of the page at position; by default its position.
     */
    public String getItemKey(int position) {
        return String.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return getItemKey(position).hashCode();
    }
}
