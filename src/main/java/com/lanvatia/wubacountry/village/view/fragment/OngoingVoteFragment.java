package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 正在进行: the votes going on.
 */
public class OngoingVoteFragment extends VoteListFragment {

    public OngoingVoteFragment() {
        super("1", false, false);
    }
}
