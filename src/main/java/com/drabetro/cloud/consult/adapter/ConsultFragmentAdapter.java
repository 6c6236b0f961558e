/*
 * State pager adapter backed by a list of fragments that can be replaced. setFragments swaps the
 * list and notifies the pager; getCount and getItem read from whatever list is current.
 */
package com.drabetro.cloud.consult.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.adapters.BaseFragmentStatePagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class ConsultFragmentAdapter extends BaseFragmentStatePagerAdapter {

    protected FragmentManager fragmentManager;

    protected List<Fragment> fragments = new LinkedList<>();

    public ConsultFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }


    public void setFragments(List fragments) {
        // A null argument is ignored and the current list is kept. Otherwise the given list is
        // stored by reference, not copied.
        if (fragments == null) {
            return;
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
