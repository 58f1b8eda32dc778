package com.lanvatia.wubacountry.village.view.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.view.activity.MeetingDetailWebActivit;

import java.util.Map;

/**
 * What the supervisors watch (argument status): huiyi the meetings, yiti the issues being executed.
 * A tap opens its page to confirm the supervision; the screen refreshes on result 15.
 */
public class SupervisionFragment extends MeetingListFragment {

    private boolean meetings() {
        return "huiyi".equals(getArguments().getString("status"));
    }

    @Override
    public void refresh() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code == 0 && getActivity() != null) {
                    show(result.getJSONArray("list"));
                }
            }
        };
        if (meetings()) {
            VillageApi.getMeetingList(AppApplication.getAreaCode(), "", "1", "100", callback);
        } else {
            VillageApi.getIssueList(AppApplication.getAreaCode(), "1", "100", "execute", "1", callback);
        }
    }

    @Override
    protected void open(Map<String, String> row) {
        String page = meetings() ? "village/meeting/" : "village/meeting/issues/";
        getActivity().startActivityForResult(new Intent(getActivity(), MeetingDetailWebActivit.class)
                .putExtra("url", ApiUrls.h5BaseUrl + page + row.get("id") + ".html").putExtra("buid", row.get("id"))
                .putExtra("type", meetings() ? "meeting" : "issue"), 15);
    }
}
