/*
 * Feeds a list of fragments to a ViewPager through FragmentPagerAdapter, with optional per-page
 * titles. The list is held by reference, so getCount and getItem read it as it is at the time of
 * each call.
 */
package com.lanvatia.nflib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Swaps the list reference only; the pager is not told to refresh here.
     */
    public void setFragments(List<Fragment> myfragments) {
        fragments = myfragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With null or empty titles the base class title is returned; otherwise titles must be at
        // least as long as fragments, or later positions throw.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
