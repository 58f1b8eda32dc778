package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 完成: the issues carried out.
 */
public class DoneIssueFragment extends IssueStepFragment {

    public DoneIssueFragment() {
        super("finish", 6);
    }
}
