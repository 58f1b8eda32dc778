/*
 * Supplies fragments and titles from two parallel lists to a ViewPager through
 * FragmentStatePagerAdapter. Returning POSITION_NONE from getItemPosition makes each
 * notifyDataSetChanged drop and rebuild every page from the current fragments list.
 */
package com.lanvatia.nflib.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

// Viewpager+fragment adapter
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles has no null check, so it must be non-null and at least as long as fragments.
        return titles.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as removed, so a changed fragments list is fully re-read
        // through getItem after notifyDataSetChanged.
        return POSITION_NONE;
    }

    // No pager state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }

}
