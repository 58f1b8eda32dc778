package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 议题征集: every issue raised in the area (a tap opens the issue page).
 */
public class ProposalFragment extends IssueStepFragment {

    public ProposalFragment() {
        super("", 0);
    }
}
