package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 我发起的: the votes the user started.
 */
public class LaunchedFragment extends VoteListFragment {

    public LaunchedFragment() {
        super("", true, false);
    }
}
