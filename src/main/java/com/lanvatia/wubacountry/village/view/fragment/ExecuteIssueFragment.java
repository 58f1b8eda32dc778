package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 执行: the issues being executed.
 */
public class ExecuteIssueFragment extends IssueStepFragment {

    public ExecuteIssueFragment() {
        super("execute", 5);
    }
}
