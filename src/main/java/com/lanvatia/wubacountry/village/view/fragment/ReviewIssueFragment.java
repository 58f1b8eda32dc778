package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 审议: the issues accepted, waiting for the review.
 */
public class ReviewIssueFragment extends IssueStepFragment {

    public ReviewIssueFragment() {
        super("review", 3);
    }
}
