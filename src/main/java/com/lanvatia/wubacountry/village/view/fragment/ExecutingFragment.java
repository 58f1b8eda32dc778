package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 正在执行: the issues being executed.
 */
public class ExecutingFragment extends IssueStepFragment {

    public ExecutingFragment() {
        super("execute", 5);
    }
}
