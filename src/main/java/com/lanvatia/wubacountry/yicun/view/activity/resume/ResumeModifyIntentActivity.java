/*
 * Lets the user edit the job-intent part of a resume: desired job, salary and area. onCreate finds
 * the views, binds listeners and calls loadResume. loadResume fills the on-screen texts and also
 * the fields that later go back unchanged in the update call. Tapping job or salary fetches a
 * dictionary and opens an OptionPopup over its names, while tapping area opens one over a local
 * AreaQuery table. showPopup's listener turns the picked position into the value held in jobsId,
 * salaryId or areaCode, and the submit button sends every held field through
 * ResumeApi.updateResume, closing the screen on success.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AreaQuery;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.widget.OptionPopup;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Jobs;
import com.lanvatia.wubacountry.yicun.model.Salary;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResumeModifyIntentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Area code sent if no resume area has been loaded. loadResume replaces it with the resume's
     * "area" value, and the area popup replaces it with the code of the picked name.
     */
    private String areaCode = "430923105250";
    /**
     * Starts empty rather than null, and loadResume maps a missing "headimgkey" back to empty, so
     * the update always sends a string here.
     */
    private String headImgKey = "";

    private TextView jobsView, salaryView, addrsView;
    private HeaderView header;
    private Button createButton, cancelButton;
    /**
     * Shared AreaQuery slot that is replaced each time a different table is needed (salary, jobs,
     * area, areacode), so it holds only the most recent table.
     */
    private AreaQuery options;
    /**
     * Jobs and salary hold the last fetched dictionaries. showPopup's listener indexes their
     * result lists by the picked position, so each must be set before its popup opens.
     */
    private Jobs jobs;
    private Salary salary;
    private OptionPopup popup;
    private LoadingDialog loadingDialog;
    /**
     * Values copied from the loaded resume and sent back in the update. resumeId comes first from
     * the "resumeid" intent extra and is then replaced by the resume's "id".
     */
    private String resumeId, jobsId, salaryId, education, workYear, gender,
            birthday, mobile, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resumem_odifyintent);

        loadingDialog = new LoadingDialog(this);

        // Order matters: views must be found before listeners are bound, and loadResume's callback
        // writes into those views.
        initHeader();
        initViews();
        bindListeners();
        loadResume();

    }

    private void initHeader() {
        header = (HeaderView) findViewById(R.id.resume_head);
        header.setTitle("求职意向");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.ctxt_resume_jobs:
                loadingDialog.show();
                try {
                    // Both dictionary branches follow one path: show the dialog, fetch, dismiss on
                    // any reply, then list the names in server order so a popup position maps to
                    // the same index in jobs.result.
                    ApiClient.getDictionary("resume_jobs", (StringCallback) new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                            loadingDialog.dismiss();
                            if (requestCode == 0) {
                                // A successful request with an empty body gets its own message,
                                // separate from a failed request.
                                if (result == null || result.isEmpty()) {
                                    ToastUtil.show(ResumeModifyIntentActivity.this, "获取数据失败");
                                } else {
                                    jobs = result.toJavaObject(Jobs.class);
                                    List<String> names = new ArrayList<>();
                                    int size = jobs.result.size();
                                    for (int i = 0; i < size; i++) {
                                        names.add(jobs.result.get(i).name);
                                    }
                                    showPopup(jobsView, names, "jobs");
                                }
                            } else {
                                ToastUtil.show(ResumeModifyIntentActivity.this, "获取失败");
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_salary:
                loadingDialog.show();
                try {
                    // Same flow as the jobs branch, using the "resume_salary" dictionary and the
                    // salary field.
                    ApiClient.getDictionary("resume_salary", (StringCallback) new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                            loadingDialog.dismiss();
                            if (requestCode == 0) {
                                if (result == null || result.isEmpty()) {
                                    ToastUtil.show(ResumeModifyIntentActivity.this, "获取数据失败");
                                } else {
                                    salary = result.toJavaObject(Salary.class);
                                    List<String> names = new ArrayList<>();
                                    int size = salary.result.size();
                                    for (int i = 0; i < size; i++) {
                                        names.add(salary.result.get(i).name);
                                    }
                                    showPopup(salaryView, names, "salary");
                                }
                            } else {
                                ToastUtil.show(ResumeModifyIntentActivity.this, "获取失败");
                            }

                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ctxt_resume_addrs:
                // Closes a popup still open from an earlier tap before showPopup replaces the
                // popup field.
                if (popup != null) popup.dismiss();
                // The area list comes from a local table rather than a request, so no loading
                // dialog is shown here.
                options = new AreaQuery("areacode");
                showPopup(addrsView, options.names, "areacode");
                break;
            case R.id.ctxt_resume_creat:
                try {
                    // Sends whatever the fields hold at tap time, so fields that loadResume has
                    // not filled are still null. Any exception while starting the request is
                    // caught below and shown as a save failure.
                    ResumeApi.updateResume(resumeId, AppApplication.getUserId(), userName, gender, birthday, workYear, mobile, salaryId, jobsId, areaCode, "", education, headImgKey, new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                            // On success the screen closes; on failure it stays open with the
                            // server's description appended to the message.
                            if (requestCode == 0) {
                                ToastUtil.show(ResumeModifyIntentActivity.this, "修改成功");
                                finish();
                            } else {
                                ToastUtil.show(ResumeModifyIntentActivity.this, "修改失败" + describe);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ResumeModifyIntentActivity.this, "保存失败");
                }
                break;
            case R.id.ctxt_resume_quxiao:
                finish();
                break;
        }
    }

    /**
     * All five views route to onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        jobsView.setOnClickListener(this);
        salaryView.setOnClickListener(this);
        addrsView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    private void initViews() {
        // Read before any request because loadResume needs this id to fetch the resume.
        resumeId = getIntent().getStringExtra("resumeid");
        jobsView = (TextView) findViewById(R.id.ctxt_resume_jobs);
        salaryView = (TextView) findViewById(R.id.ctxt_resume_salary);
        addrsView = (TextView) findViewById(R.id.ctxt_resume_addrs);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);

    }

    /**
     * Fetches the resume and copies its resume.info object into the fields and the three picker
     * texts. A failed request closes the screen, while a successful reply with an empty body
     * leaves the defaults in place.
     */
    private void loadResume() {
        loadingDialog.setMessage("正在加载简历");
        loadingDialog.show();
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int requestCode, JSONObject result, String describe, int errorCode) {
                    loadingDialog.dismiss();
                    if (requestCode == 0) {
                        if (result != null && !result.isEmpty()) {
                            // Drills down from the response into "resume", then "info"; every
                            // later key is read from that info object.
                            result = result.getJSONObject("resume");
                            result = result.getJSONObject("info");
                            userName = result.getString("name");
                            mobile = result.getString("mobile");
                            gender = result.getString("gender");
                            birthday = result.getString("birthday");
                            workYear = result.getString("workyear");
                            education = result.getString("education");
                            String tempheadImgKey = result.getString("headimgkey");
                            if (tempheadImgKey == null) {
                                headImgKey = "";
                            } else {
                                headImgKey = tempheadImgKey;

                            }
                            resumeId = result.getString("id");
                            // For display, the stored salary value is tried as an index into the
                            // local salary table's names, so "2" shows names.get(2). If it is not
                            // a number or is out of range, the catch falls back to the server's
                            // "salaryname".
                            options = new AreaQuery("salary");
                            salaryId = result.getString("salary");
                            try {
                                salaryView.setText(options.names.get(Integer.parseInt(result.getString("salary"))));
                            } catch (Exception e) {
                                salaryView.setText(result.getString("salaryname"));
                            }
                            // Same lookup for jobs, with "jobsname" as the fallback text.
                            options = new AreaQuery("jobs");
                            jobsId = result.getString("jobs");
                            try {
                                jobsView.setText(options.names.get(Integer.parseInt(result.getString("jobs"))));
                            } catch (Exception e) {
                                jobsView.setText(result.getString("jobsname"));
                            }
                            options = new AreaQuery("area");
                            areaCode = result.getString("area");
                            // The area table's codes map is keyed by code with the display name as
                            // value, so the stored code is shown as its name.
                            addrsView.setText(options.codes.get(result.getString("area")));
                        }
                    } else {
                        ToastUtil.show(ResumeModifyIntentActivity.this, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an OptionPopup over items at the bottom centre and, on a pick, writes the item into
     * textView and converts the position by type. For salary and jobs it reads the id at the same
     * index of the matching dictionary; for areacode it looks the name up in the area table.
     */
    public void showPopup(TextView textView, List<String> items, String type) {

        // Each call replaces the popup field, which the area branch of onClick dismisses before
        // opening another.
        popup = new OptionPopup(this, items);
        popup.showAtLocation(textView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int pos) {
                String item = items.get(pos);
                textView.setText(item);
                switch (type) {
                    case "salary":
                        salaryId = "" + salary.result.get(pos).id;
                        break;
                    case "jobs":
                        jobsId = "" + jobs.result.get(pos).id;
                        break;
                    case "areacode":
                        // The code that the area table shows under the picked name.
                        for (Map.Entry<String, String> area : new AreaQuery("area").codes.entrySet()) {
                            // The loop does not break, so if two codes share a name the last one
                            // visited wins. If no name matches, areaCode keeps its old value.
                            if (area.getValue().equals(item)) areaCode = area.getKey();
                        }
                        break;
                }

            }
        });
    }

}
