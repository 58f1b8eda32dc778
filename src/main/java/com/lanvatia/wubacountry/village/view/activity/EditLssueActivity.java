/*
 * Shows the issues of one meeting as editable resolutions and submits them once each has been
 * filled in. On creation it requests the issues for the intent's id. Each issue is appended, as a
 * Resolutions with empty content and results, to the list handed to ResolutionListAdapter. The
 * right header text validates every entry, reads the session user id and submits the list; success
 * returns the intent's "result" value as the result code.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.Resolutions;
import com.lanvatia.wubacountry.village.view.adapter.ResolutionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑表决项
 */

public class EditLssueActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private ResolutionListAdapter resolutionAdapter;
    private List<Resolutions> resolutions = new ArrayList<>();
    private String itemId,userId;
    /**
     * Result code returned after a successful submit, taken from the intent extra "result" (0 when
     * absent).
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_lssue);

        itemId = getIntent().getStringExtra("id");
        resultCode = getIntent().getIntExtra("result", 0);

        initViews();
    }

    private void initViews() {
        headerView = findViewById(R.id.headview);
        listView = findViewById(R.id.listview);

        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("填写会议信息");
        headerView.setRightSecondText("完成");
        headerView.setClickListener(this);

        resolutionAdapter = new ResolutionListAdapter(this, resolutions);
        listView.setAdapter(resolutionAdapter);

        try {
            // Loaded asynchronously, so the list stays empty until the callback runs, and an empty
            // list passes validateResults.
            VillageApi.getMeetingIssues(itemId, UserSession.getUserId(), new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                    // A failed or null response only shows the server message; a response without
                    // "issues" adds nothing.
                    if (code != 0 || jsonObject == null) {
                        ToastUtil.showToast(getApplicationContext(), message);
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("issues");
                    if (jsonArray == null) {
                        return;
                    }
                    for (int j=0;j<jsonArray.size();j++){
                        // The local name shadows the field, which is why the append below goes
                        // through EditLssueActivity.this.
                        Resolutions resolutions = new Resolutions();
                        resolutions.issueid = jsonArray.getJSONObject(j).getString("id");
                        resolutions.title = jsonArray.getJSONObject(j).getString("title");
                        // Both fields start empty, so validateResults rejects an entry until both
                        // are set.
                        resolutions.content = "";
                        resolutions.results = "";

                        EditLssueActivity.this.resolutions.add(resolutions);
                    }
                    // The adapter was built on this same list object, so refreshing it shows the
                    // appended entries.
                    resolutionAdapter.notifyDataSetChanged();
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                if (validateResults()) {
                    // The user id is read from the session at submit time, not kept from the load.
                    fillUserId();
                    try {
                        VillageApi.submitResolutions(AppApplication.getUserNick(), itemId, userId, resolutions, new ResultCallback() {
                            @Override
                            public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                                if (code == 0) {
                                    ToastUtil.showToast(getApplicationContext(), "成功");
                                    setResult(resultCode);
                                    finish();
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), message);
                                }
                            }
                        });
                    } catch (ApiException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getApplicationContext(), "提交失败");
                    }
                }
                break;
        }
    }

    private void fillUserId() {
        userId = UserSession.getUserId();
    }

    /**
     * Checks entries in order, results before content, and stops at the first gap. For example, an
     * entry with results set but empty content shows "请填写表决结果" and returns false; an empty list
     * returns true.
     */
    private boolean validateResults(){
        for (int j=0;j<resolutions.size();j++){
            if (resolutions.get(j).results.equals("")){
                ToastUtil.showToast(getApplicationContext(),"请选择表决项");
                return false;
            }

            if (resolutions.get(j).content.equals("")){
                ToastUtil.showToast(getApplicationContext(),"请填写表决结果");
                return false;
            }
        }

        return true;
    }
}
