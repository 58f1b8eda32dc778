package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 受理: the issues waiting to be accepted.
 */
public class AcceptedIssueFragment extends IssueStepFragment {

    public AcceptedIssueFragment() {
        super("accept", 2);
    }
}
