/*
 * Provides the two main pages: position 0 is a StoreFragment and position 1 a HomeFragment, each
 * created new when the state pager asks for it.
 */
package com.melvibex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melvibex.fragment.HomeFragment;
import com.melvibex.fragment.StoreFragment;

public class MelvibexPagerAdapter extends FragmentStatePagerAdapter {
    public MelvibexPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? new HomeFragment() : new StoreFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
