package com.lanvatia.wubacountry.village.view.fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.village.api.VillageApi;

/**
 * The issues decided on in a meeting (argument process "followed") to pick one of.
 */
public class IssueSelectFragment extends MeetingSelectFragment {

    @Override
    public void refresh() {
        VillageApi.getIssueList(AppApplication.getAreaCode(), "1", "100", getArguments().getString("process"), "1", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code == 0 && getActivity() != null) {
                    show(result.getJSONArray("list"));
                }
            }
        });
    }

    /**
     * The id of the issue picked, null when none is.
     */
    public String getSelectedIssue() {
        return getSelectedMeeting();
    }
}
