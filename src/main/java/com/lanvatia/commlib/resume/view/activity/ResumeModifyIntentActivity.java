/*
 * Edits the job-intent part of a resume. The resume id comes from the launching intent, and
 * loadResume fetches the detail to fill the jobs, salary and area text views. Tapping each view
 * opens a ListSelectDialog whose choice updates both the text and the matching id field. Job and
 * salary choices come from server lists fetched on every tap, while areas come from a local
 * ResumeList. Saving sends the whole resume through ResumeApi.updateResume, so the personal fields
 * are passed back as loadResume read them, and they are still null before that response arrives.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Jobs;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.wubacountry.yicun.model.Salary;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ListSelectDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述: 【修改：求职意向】
 */

public class ResumeModifyIntentActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView jobsText;
    private TextView salaryText;
    private TextView addrText;
    private Button createButton;
    private Button cancelButton;
    private String resumeId;
    private ResumeList resumeList;
    private Salary salaryData;
    private Jobs jobsData;
    /**
     * Sent as the area on save. It is replaced first by the loaded resume's area and again by any
     * pick from the area dialog.
     */
    private String areaCode = UserSession.defaultAreaId;//地区id
    /**
     * Kept as an empty string rather than null, both here and when the loaded resume has no
     * headimgkey.
     */
    private String headImgKey = "";
    /**
     * salaryId and jobsId hold the server ids sent on save. They start null and are set either
     * from the loaded resume or from the position picked in showPicker.
     */
    private String salaryId;
    private String jobsId;
    /**
     * Personal fields read from the loaded resume and sent back unchanged on save; this screen
     * never edits them.
     */
    private String name;
    private String mobile;
    private String gender;
    private String birthday;
    private String workYear;
    private String education;
    /**
     * The most recent picker; only the area branch of onClick dismisses it before opening another.
     */
    private ListSelectDialog dialog;

    /**
     * 加载求职信息
     */
    private void loadResume() {
        // Only the synchronous call can throw NetException here. A failed response code is handled
        // in the callback, and both paths close the screen after a toast.
        try {
            showLoading("正在加载简历");
            ResumeApi.getResumeDetail(resumeId, new NetCallback() {
                @Override
                public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                    dismissLoadingDialog();
                    // A code of 0 with an empty result leaves every field as it was and keeps the
                    // screen open.
                    if (0 == responesCode) {
                        if (result != null && !result.isEmpty()) {
                            // The fields are nested under resume.info. A missing object throws
                            // inside the callback, outside the NetException catch.
                            JSONObject resume = (result.getJSONObject("resume")).getJSONObject("info");
                            name=resume.getString("name");
                            mobile=resume.getString("mobile");
                            gender=resume.getString("gender");
                            birthday=resume.getString("birthday");
                            workYear=resume.getString("workyear");
                            education=resume.getString("education");
                            String s = resume.getString("headimgkey");
                            if (null==s){
                                headImgKey="";
                            }else {
                                headImgKey = resume.getString("headimgkey");
                            }
                            resumeId = resume.getString("id");

                            // Each of the three lookups replaces resumeList, so after loading it
                            // holds the area table. The salary code is first tried as an index
                            // into the local list, e.g. "3" shows list.get(3). A non-numeric code
                            // or an index past the end falls back to the salaryname text from the
                            // server.
                            resumeList = new ResumeList("salary");
                            salaryId = resume.getString("salary");
                            try {
                                salaryText.setText(resumeList.list.get(Integer.parseInt(resume.getString("salary"))));
                            } catch (Exception e) {
                                salaryText.setText(resume.getString("salaryname"));
                            }

                            resumeList = new ResumeList("jobs");
                            jobsId = resume.getString("jobs");
                            try {
                                // Same index-or-fallback rule as salary, with jobsname as the
                                // fallback.
                                jobsText.setText(resumeList.list.get(Integer.parseInt(resume.getString("jobs"))));
                            } catch (Exception e) {
                                jobsText.setText(resume.getString("jobsname"));
                            }
                            resumeList = new ResumeList("area");
                            areaCode = resume.getString("area");
                            // The area is looked up by code in the map rather than by index, and
                            // has no server-side fallback name.
                            addrText.setText(resumeList.map.get(resume.getString("area")));
                        }
                    } else {
                        ToastUtils.showToast(ResumeModifyIntentActivity.this, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.showToast(ResumeModifyIntentActivity.this, "无法获取简历");
            finish();
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.resume_head);
        headerView.setTitle("求职意向");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void bindListeners() {
        jobsText.setOnClickListener(this);
        salaryText.setOnClickListener(this);
        addrText.setOnClickListener(this);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void init() {
        resumeId = getIntent().getStringExtra("resumeid");
        jobsText = findViewById(R.id.ctxt_resume_jobs);
        salaryText = findViewById(R.id.ctxt_resume_salary);
        addrText = findViewById(R.id.ctxt_resume_addrs);
        createButton = findViewById(R.id.ctxt_resume_creat);
        cancelButton = findViewById(R.id.ctxt_resume_quxiao);

    }

    /**
     * For "jobs" and "salary" the picked position is reused as an index into jobsData or
     * salaryData. This holds because onClick builds items from those lists in the same order. Any
     * other type string only changes the text.
     */
    public void showPicker(TextView contentView, List<String> items, String type) {
        dialog = new ListSelectDialog(this, items);
        dialog.show();
        dialog.setOnItemSelectedListener(new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String item = items.get(position);
                contentView.setText(item);
                switch (type) {
                    case "jobs":
                        jobsId = jobsData.result.get(position).id;
                        break;
                    case "salary":
                        salaryId = salaryData.result.get(position).id;
                        break;
                    case "areacode":
                        // The code that the area table shows under the picked name.
                        for (Map.Entry<String, String> area : new ResumeList("area").map.entrySet()) {
                            // If several entries share the name, the last match in iteration order
                            // wins; if none match, areaCode keeps its previous value.
                            if (area.getValue().equals(item)) areaCode = area.getKey();
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The header's left icon (its listener is set in initHeader) and the cancel button both
        // close the screen without saving.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.ctxt_resume_jobs) {
            // The job list is fetched again on every tap and kept in jobsData so the picker can
            // map a position back to an id.
            showLoading();
            NflibApi.getAssistantInfo("resume_jobs", new NetCallback() {
                @Override
                public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                    dismissLoadingDialog();
                    if (0 == responesCode) {
                        // Parse or mapping errors are only printed. The loading dialog is already
                        // gone, and no picker or toast appears.
                        try {
                            if (result != null && !result.isEmpty()) {
                                jobsData = result.toJavaObject(Jobs.class);
                                List<String> mData = new ArrayList<>();
                                int size = jobsData.result.size();
                                for (int i = 0; i < size; i++) {
                                    mData.add(jobsData.result.get(i).name);
                                }
                                showPicker(jobsText, mData, "jobs");
                            } else {
                                ToastUtils.showToast(ResumeModifyIntentActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(ResumeModifyIntentActivity.this, "获取失败");
                    }
                }
            });
        } else if (v.getId() == R.id.ctxt_resume_salary) {
            showLoading();
            // Mirrors the jobs branch, keeping the parsed list in salaryData.
            NflibApi.getAssistantInfo("resume_salary", new NetCallback() {
                @Override
                public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                    dismissLoadingDialog();
                    if (0 == responesCode) {
                        try {
                            if (result != null && !result.isEmpty()) {
                                salaryData = result.toJavaObject(Salary.class);
                                List<String> mData = new ArrayList<>();
                                int size = salaryData.result.size();
                                for (int i = 0; i < size; i++) {
                                    mData.add(salaryData.result.get(i).name);
                                }
                                showPicker(salaryText, mData, "salary");
                            } else {
                                ToastUtils.showToast(ResumeModifyIntentActivity.this, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(ResumeModifyIntentActivity.this, "获取失败");
                    }
                }
            });
        } else if (v.getId() == R.id.ctxt_resume_addrs) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Areas come from the local table keyed "areacode", with no network call. The chosen
            // name is mapped back to a code through the "area" table in showPicker.
            resumeList = new ResumeList("areacode");
            showPicker(addrText, resumeList.list, "areacode");
        } else if (v.getId() == R.id.ctxt_resume_creat) {
            try {
                // Sends every resume field, not only the three edited here, so any value not yet
                // loaded goes out as it currently stands. The screen closes only on a 0 response
                // code.
                ResumeApi.updateResume(resumeId, UserSession.getUserId(), name, gender, birthday, workYear, mobile, salaryId, jobsId, areaCode,"", education, headImgKey, new NetCallback() {
                    @Override
                    public void onResponse(int responesCode, JSONObject result, String errMsg, int id) {
                        if (0 == responesCode) {
                            ToastUtils.showToast(ResumeModifyIntentActivity.this, "修改成功");
                            finish();
                        } else {
                            ToastUtils.showToast(ResumeModifyIntentActivity.this, "修改失败" + errMsg);
                        }

                    }
                });
            } catch (Exception e) {
                // Reached only when the request cannot be started. Failures reported by the server
                // go through the callback toast with errMsg.
                e.printStackTrace();
                ToastUtils.showToast(this, "保存失败");
            }

        } else if (v.getId() == R.id.ctxt_resume_quxiao) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindListeners needs the views found by init, and loadResume needs the
        // resume id and text views that init sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resumem_odifyintent);
        initHeader();
        init();
        bindListeners();
        loadResume();
    }
}
