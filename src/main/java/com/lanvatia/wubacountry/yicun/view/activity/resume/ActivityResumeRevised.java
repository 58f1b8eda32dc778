/*
 * Loads one resume, identified by the "resumeid" intent extra, and shows how complete it is.
 * loadResume calls ResumeApi.getResume behind a loading dialog. Its callback marks the work,
 * school and label sections as complete or pending, sets the percentage from computeProgress and
 * builds the headline from the job and work-year codes. onClick sends each row to its editing
 * screen through ToastUtil, choosing an add screen or a list screen from the status text the
 * callback wrote. onRestart reloads the data, so edits made on those screens show when the user
 * returns.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.AreaQuery;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

/**
 * 修改简历准备
 */

public class ActivityResumeRevised extends BaseActivity implements View.OnClickListener{

    private HeaderView headerView;
    private TextView nameText,numText,workInfoText,workGoText,workStatusText,studyStatusText,lightStatusText,resumeEditButton,previewButton;
    private ProgressBar progressBar;
    /**
     * Read from the intent in both initViews and loadResume; each navigation call in onClick
     * passes it on.
     */
    private String resumeId;
    /**
     * A new dialog replaces this one on every load.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_xg);
        initHeader();
        initViews();
        loadResume();
    }
    private void initViews() {
        resumeId = getIntent().getStringExtra("resumeid");
        nameText = (TextView)findViewById(R.id.txt_resume_xg_name);
        progressBar = (ProgressBar)findViewById(R.id.txt_resume_xg_progress);
        numText = (TextView)findViewById(R.id.txt_resume_xg_num);
        workInfoText = (TextView)findViewById(R.id.txt_resume_xg_work_info);
        workGoText = (TextView)findViewById(R.id.txt_resume_xg_work_go);
        workStatusText = (TextView)findViewById(R.id.txt_resume_xg_work_work);
        studyStatusText = (TextView)findViewById(R.id.txt_resume_xg_work_stu);
        lightStatusText = (TextView)findViewById(R.id.txt_resume_xg_work_light);
        resumeEditButton = (TextView)findViewById(R.id.txt_resume_xg_btn);
        previewButton = (TextView)findViewById(R.id.txt_resume_yl_btn);

        workInfoText.setOnClickListener(this);
        workGoText.setOnClickListener(this);
        workStatusText.setOnClickListener(this);
        studyStatusText.setOnClickListener(this);
        lightStatusText.setOnClickListener(this);
        resumeEditButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.resume_head);
        headerView.setTitle("简历管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_resume_xg_work_info:
                ToastUtil.toResumeBaseInfo(this, resumeId);
                break;
            case R.id.txt_resume_xg_work_go:
                ToastUtil.toWorkGoal(this, resumeId);
                break;
            case R.id.txt_resume_xg_work_work:
                // The status text written by loadResume picks the target. A pending section opens
                // the add screen with "" and "0" as arguments; a complete one opens the list.
                if (workStatusText.getText().equals("待完善")) {
                    ToastUtil.toAddWork(this, resumeId, "", "0");
                } else {
                    ToastUtil.toWorkList(this, resumeId);
                }
                break;
            case R.id.txt_resume_xg_work_stu:
                // The school row follows the same pending-or-complete rule as the work row.
                if (studyStatusText.getText().equals("待完善")) {
                    ToastUtil.toAddSchool(this, resumeId, "", "0");
                } else {
                    ToastUtil.toSchoolList(this, resumeId);
                }
                break;
            case R.id.txt_resume_xg_work_light:
                ToastUtil.toLabels(this, resumeId);
                break;
            case R.id.txt_resume_xg_btn:
                // The edit button only closes this screen; the section rows above open the editing
                // screens.
                finish();
                break;
            case R.id.txt_resume_yl_btn:
                ToastUtil.toResumeShow(this, resumeId);
                break;
            case R.id.txt_header_left:
                finish();
                break;
        }
    }
    private void loadResume() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int total) {
                    // The dialog is dismissed before any result handling, so it closes for success
                    // and error codes alike.
                    loadingDialog.dismiss();
                    // A non-zero code shows the failure toast. A zero code with a null or empty
                    // result leaves the screen as it was.
                    if (code == 0) {
                        if (result != null && !result.isEmpty()) {
                            JSONObject work = result.getJSONObject("resume");
                            JSONObject info = work.getJSONObject("info");
                            // A section counts as complete only when the resume object holds a
                            // non-null array under that key. Otherwise it gets the pending text in
                            // orange, which onClick later reads.
                            if (work.getJSONArray("works") != null && !work.getJSONArray("works").toString().equals("null") && work.containsKey("works")) {
                                workStatusText.setText("完整");
                                workStatusText.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                workStatusText.setText("待完善");
                                workStatusText.setTextColor(Color.parseColor("#ff552e"));
                            }
                            if (work.getJSONArray("schools") != null && !work.getJSONArray("schools").toString().equals("null") && work.containsKey("schools")) {
                                studyStatusText.setText("完整");
                                studyStatusText.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                studyStatusText.setText("待完善");
                                studyStatusText.setTextColor(Color.parseColor("#ff552e"));
                            }
                            if (work.getJSONArray("labels") != null && !work.getJSONArray("labels").toString().equals("null") && work.containsKey("labels")) {
                                lightStatusText.setText("完整");
                                lightStatusText.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                lightStatusText.setText("待完善");
                                lightStatusText.setTextColor(Color.parseColor("#ff552e"));
                            }
                            // Any failure in this block is logged and skips the progress and
                            // headline, keeping the status texts already set.
                            try {
                                String result1 = computeProgress(work);
                                progressBar.setProgress(Integer.parseInt(result1));
                                numText.setText(result1 + "%");
                                try {
                                    // The job and work-year codes are used as indexes into
                                    // AreaQuery name lists. A non-numeric or missing code, or an
                                    // index out of range, throws, and the server's jobsname and
                                    // workyearname are shown instead.
                                    nameText.setText((String) new AreaQuery("jobs").nameList.get(Integer.parseInt(info.getString("jobs"))) + " " + (String) new AreaQuery("workyear").nameList.get(Integer.parseInt(info.getString("workyear"))));
                                } catch (Exception ex) {
                                    nameText.setText(info.getString("jobsname") + " " + info.getString("workyearname"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtil.showToast(ActivityResumeRevised.this, "无法获取简历");
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            // When the request cannot be made, the dialog is closed here and the same failure
            // toast as for a non-zero code is shown.
            loadingDialog.dismiss();
            ToastUtil.showToast(ActivityResumeRevised.this, "无法获取简历");
        }
    }

    /**
     * Starts at 40 and adds 20 for each of works, schools and labels that is present with a
     * non-null value, so the result runs from 40 to 100. With works and labels but no schools it
     * returns "80". The caller parses that string for the bar and prints it as 80%.
     */
    private String computeProgress(JSONObject jsonObject) {
        int result = 40;
        if (jsonObject.containsKey("works") && jsonObject.getString("works") != null)
            result = result + 20;
        if (jsonObject.containsKey("schools") && jsonObject.getString("schools") != null)
            result = result + 20;
        if (jsonObject.containsKey("labels") && jsonObject.getString("labels") != null)
            result = result + 20;
        return result + "";
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        loadResume();
    }
}
