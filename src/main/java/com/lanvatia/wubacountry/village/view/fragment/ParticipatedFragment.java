package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 我参与的: the votes the user took part in.
 */
public class ParticipatedFragment extends VoteListFragment {

    public ParticipatedFragment() {
        super("", false, true);
    }
}
