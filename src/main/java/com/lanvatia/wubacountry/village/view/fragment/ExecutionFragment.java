package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 执行公示: the issues being executed, for all to see.
 */
public class ExecutionFragment extends IssueStepFragment {

    public ExecutionFragment() {
        super("execute", 5);
    }
}
