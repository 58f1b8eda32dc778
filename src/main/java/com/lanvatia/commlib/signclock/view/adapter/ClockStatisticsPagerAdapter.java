package com.lanvatia.commlib.signclock.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvatia.nflib.adapter.PagerFragmentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The day, week and month pages of the attendance statistics.
 */
public class ClockStatisticsPagerAdapter extends PagerFragmentAdapter {

    public ClockStatisticsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Arrays.asList("日统计", "周统计", "月统计"));
    }
}
