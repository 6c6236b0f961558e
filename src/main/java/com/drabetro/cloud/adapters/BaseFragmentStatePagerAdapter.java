package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the app's state-keeping fragment pager adapters.
 */
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
