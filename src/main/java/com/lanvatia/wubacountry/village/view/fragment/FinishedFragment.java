package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 执行结束: the issues carried out.
 */
public class FinishedFragment extends IssueStepFragment {

    public FinishedFragment() {
        super("finish", 6);
    }
}
