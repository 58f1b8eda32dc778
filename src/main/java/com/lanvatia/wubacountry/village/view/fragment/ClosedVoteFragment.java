package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 已结束: the votes ended (their results).
 */
public class ClosedVoteFragment extends VoteListFragment {

    public ClosedVoteFragment() {
        super("2", false, false);
    }
}
