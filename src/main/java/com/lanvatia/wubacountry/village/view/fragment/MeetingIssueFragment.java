package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 开会: the issues passed in review, to be decided on in a meeting.
 */
public class MeetingIssueFragment extends IssueStepFragment {

    public MeetingIssueFragment() {
        super("meeting", 4);
    }
}
