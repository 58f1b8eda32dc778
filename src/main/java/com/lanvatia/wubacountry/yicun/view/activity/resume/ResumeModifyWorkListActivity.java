/*
 * Shows the work-experience entries of one resume, read from the "resumeid" intent extra, in a
 * ListView. onCreate binds the header, reads the id and creates the loading dialog, then calls
 * loadWorks. loadWorks fetches the resume through ResumeApi.getResume, and its callback either
 * passes the response to showWorks or shows a toast and closes the screen. showWorks turns each
 * work object into a map of display strings. The first successful load builds the adapter, the
 * footer buttons and the divider; every later load, started from onRestart, only replaces the
 * adapter's data, and the firstLoad flag decides between the two.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.view.adapter.ResumeWorkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeModifyWorkListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    private ListView workList;
    private String resumeId;
    private ResumeWorkAdapter workAdapter;
   private HeaderView headerView;

    /**
     * Stays true until showWorks has created the adapter, so if the first parse throws, the next
     * load tries again to build the adapter and footer.
     */
    private boolean firstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifywork_list);
        setupHeader();

        // Must run before loadWorks, which uses loadingDialog and resumeId.
        initViews();

        loadWorks();
    }
    private void initViews(){
        resumeId = getIntent().getStringExtra("resumeid");
        loadingDialog = new LoadingDialog(this);

        workList = findViewById(R.id.list_modify_work);


    }
    private void setupHeader() {
        headerView = findViewById(R.id.resume_head);
        headerView.setTitle("工作经验");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;

        }
    }

    private void showWorks(JSONObject work) {
        try {
            // Fastjson returns null for a missing "resume" key, so the chained call throws; the
            // catch below then leaves the list as it was.
            JSONArray workArray = work.getJSONObject("resume").getJSONArray("works");
            // A resume without a works array is shown as an empty list instead of failing.
            if (workArray == null) {
                workArray = new JSONArray();
            }
            List<Map<String, String>> adapterList = new ArrayList<Map<String, String>>();
            if (workArray != null) {
                int len = workArray.size();
                for (int i = 0; i < len; i++) {
                    Map<String, String> listem = new HashMap<String, String>();
                    JSONObject single = workArray.getJSONObject(i);
                    listem.put("txtTitle", single.getString("companyname"));
                    // Dates are expected as at least seven characters: "20180301" becomes
                    // "2018.0301" after the first insert and "2018.03.01" after the insert at
                    // index 7, joined as "2018.03.01-2020.06.30". A shorter or missing value
                    // throws, and the whole refresh is dropped.
                    listem.put("txtTime", new StringBuffer(single.getString("jobStartTime")).insert(4, ".").insert(7, ".").toString() + "-" + new StringBuffer(single.getString("jobEndTime")).insert(4, ".").insert(7, ".").toString());
                    listem.put("txtWork", single.getString("job"));
                    listem.put("id", single.getString("id"));
                    adapterList.add(listem);
                }
                // 首次加载时创建适配器并添加底部按钮，之后只刷新数据
                if (firstLoad) {
                    workAdapter = new ResumeWorkAdapter(this, adapterList, workList, resumeId);
                    // The footer is added before setAdapter, which ListView required on older
                    // Android versions.
                    addFooter();
                    workList.setDivider(new ColorDrawable(getResources().getColor(R.color.body_text_disabled)));
                    workList.setDividerHeight(1);
                    workList.setAdapter(workAdapter);
                    firstLoad = false;
                } else {
                    workAdapter.setData(adapterList);
                    workAdapter.notifyDataSetChanged();
                }
            } else {
                workAdapter.setData(adapterList);
                workAdapter.notifyDataSetChanged();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    public void loadWorks() {
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject response, String msg, int id) {
                    // The dialog is dismissed on both branches; on a non-zero code the screen
                    // closes, because it cannot show anything without the resume.
                    if (code == 0) {
                        loadingDialog.dismiss();
                        showWorks(response);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(ResumeModifyWorkListActivity.this, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (ApiException ee) {
            ee.printStackTrace();
            loadingDialog.dismiss();
        }
    }
    private void addFooter() {

        View view = getLayoutInflater().inflate(R.layout.resume_modify_foot, null);
        workList.addFooterView(view);

        Button resumeYes = view.findViewById(R.id.btn_modify_work_yes);
        Button resumeNo = view.findViewById(R.id.btn_modify_work_no);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        resumeNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });
        resumeYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the work editor for this resume; when the user comes back, onRestart
                // reloads the list, so a new entry appears.
                ToastUtil.startWorkEdit(ResumeModifyWorkListActivity.this, resumeId, "", "0");

            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back to the foreground, showing the loading dialog
        // again, so edits made in other screens are reflected.
        loadWorks();
    }
}
