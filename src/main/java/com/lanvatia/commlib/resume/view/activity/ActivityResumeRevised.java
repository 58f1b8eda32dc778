/*
 * Shows how complete a resume is and links to the screens that edit each section. onCreate binds
 * the header and views and calls loadResume, and onRestart calls it again so the page picks up
 * edits made on the screens opened from onClick. loadResume fetches the resume by the id in the
 * resumeid intent extra. It marks the work, education and label sections as complete or to be
 * improved, then sets the progress bar, percentage and job title. onClick reads those status
 * labels back to choose between adding and editing a section.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.navigation.helper.ResumeNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

/**
 * 简历进度主页面
 */
public class ActivityResumeRevised extends BaseActivity implements View.OnClickListener {
    /**
     * The work, study and light status texts also serve as state, because onClick compares their
     * text to decide which screen to open.
     */
    private TextView jobTitleTv, xgNumTv, workInfoTv, workGoTv, workWorkTv, workStuTv, workLightTv, xgBtn, ylBtn;
    /**
     * Id of the resume being shown, taken from the resumeid extra and passed to every navigator
     * call.
     */
    private String resumeId;
    private ProgressBar progressBar;
    private HeaderView header;

    private void initView() {
        // Read here and again in loadResume; both read the same extra.
        resumeId = getIntent().getStringExtra("resumeid");
        jobTitleTv = findViewById(R.id.txt_resume_xg_name);
        progressBar = findViewById(R.id.txt_resume_xg_progress);
        xgNumTv = findViewById(R.id.txt_resume_xg_num);
        workInfoTv = findViewById(R.id.txt_resume_xg_work_info);
        workGoTv = findViewById(R.id.txt_resume_xg_work_go);
        workWorkTv = findViewById(R.id.txt_resume_xg_work_work);
        workStuTv = findViewById(R.id.txt_resume_xg_work_stu);
        workLightTv = findViewById(R.id.txt_resume_xg_work_light);
        xgBtn = findViewById(R.id.txt_resume_xg_btn);
        ylBtn = findViewById(R.id.txt_resume_yl_btn);

        workInfoTv.setOnClickListener(this);
        workGoTv.setOnClickListener(this);
        workWorkTv.setOnClickListener(this);
        workStuTv.setOnClickListener(this);
        workLightTv.setOnClickListener(this);
        xgBtn.setOnClickListener(this);
        ylBtn.setOnClickListener(this);
    }

    /**
     * Starts at 40 and adds 20 for each of works, schools and labels that is present with a
     * non-null value, giving a result from 40 to 100. For example, works and labels set but
     * schools missing yields 40+20+20 = 80. The result is returned as text, and the caller parses
     * it back to an int.
     */
    private String calcProgress(JSONObject res) {
        String send_mobile = "";
        int num = 40;
        if (res.containsKey("works")) {
            if (res.getString("works") != null) {
                num += 20;
            }
        }
        if (res.containsKey("schools")) {
            if (res.getString("schools") != null) {
                num += 20;
            }
        }
        if (res.containsKey("labels")) {
            if (res.getString("labels") != null) {
                num += 20;
            }
        }
        send_mobile = "" + num;
        return send_mobile;
    }

    private void loadResume() {
        resumeId = getIntent().getStringExtra("resumeid");

        try {
            // The dialog is shown before the request and dismissed first thing in the callback, so
            // it closes on every response, whatever its code.
            showLoading("正在加载");
            ResumeApi.getResume(resumeId,new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String errormsg, int id) {
                    dismissLoadingDialog();
                    // Code 0 with a null or empty body does nothing more; any other code shows the
                    // cannot-load toast.
                    if (code == 0) {
                        if (null != response && !response.isEmpty()) {
                            JSONObject resume = response.getJSONObject("resume");
                            JSONObject info = resume.getJSONObject("info");
                            //判断工作经历是否填充完毕
                            if (resume.getJSONArray("works") != null && !resume.getJSONArray("works").toString().equals("null") && resume.containsKey("works")) {
                                workWorkTv.setText("完整");
                                workWorkTv.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                workWorkTv.setText("待完善");
                                workWorkTv.setTextColor(Color.parseColor("#ff552e"));
                            }
                            //判断学校经历是否填充完毕
                            if (resume.getJSONArray("schools") != null && !resume.getJSONArray("schools").toString().equals("null") && resume.containsKey("schools")) {
                                workStuTv.setText("完整");
                                workStuTv.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                workStuTv.setText("待完善");
                                workStuTv.setTextColor(Color.parseColor("#ff552e"));
                            }
                            //判断个人标签是否填充完毕
                            if (resume.getJSONArray("labels") != null && !resume.getJSONArray("labels").toString().equals("null") && resume.containsKey("labels")) {
                                workLightTv.setText("完整");
                                workLightTv.setTextColor(getResources().getColor(R.color.resume_text1));
                            } else {
                                workLightTv.setText("待完善");
                                workLightTv.setTextColor(Color.parseColor("#ff552e"));
                            }
                            try {
                                // One value drives both views, so 80 sets the bar to 80 and the
                                // label to 80%.
                                String strProgress = calcProgress(resume);
                                progressBar.setProgress(Integer.parseInt(strProgress));
                                xgNumTv.setText(strProgress + "%");
                                try {
                                    // Tries to map the numeric jobs and workyear codes in info to
                                    // names through ResumeList lists. A non-numeric code or an
                                    // index outside the list throws, and the title then falls back
                                    // to the jobsname and workyearname strings from the response.
                                    jobTitleTv.setText(new ResumeList("jobs").list.get(Integer.parseInt(info.getString("jobs"))) + " " + new ResumeList("workyear").list.get(Integer.parseInt(info.getString("workyear"))));
                                } catch (Exception e1) {
                                    jobTitleTv.setText(info.getString("jobsname") + " " + info.getString("workyearname"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtils.show(ActivityResumeRevised.this, "无法获取简历");
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.show(ActivityResumeRevised.this, "无法获取简历");
        }
    }

    //初始化头布局
    private void initHeader() {
        header = findViewById(R.id.resume_head);
        header.setTitle("简历管理");
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header's left icon reports its click here through setHeaderClickListener(this).
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }else if(v.getId() == R.id.txt_resume_xg_work_info){
            ResumeNavigator.openBasicInfo(ActivityResumeRevised.this,resumeId);
        }else if(v.getId() == R.id.txt_resume_xg_work_go){
            ResumeNavigator.openJobIntention(ActivityResumeRevised.this,resumeId);
        }else if(v.getId() == R.id.txt_resume_xg_work_work){
            // A section still marked 待完善 opens the add screen with empty and "0" extra arguments;
            // otherwise the edit screen opens.
            if (workWorkTv.getText().equals("待完善")) {
                ResumeNavigator.openAddWorkExperience(ActivityResumeRevised.this,resumeId,"","0");
            }else{
                ResumeNavigator.openEditWorkExperience(ActivityResumeRevised.this,resumeId);
            }

        }else if(v.getId() == R.id.txt_resume_xg_work_stu){
            if (workStuTv.getText().equals("待完善")) {
                ResumeNavigator.openAddEducation(ActivityResumeRevised.this,resumeId,"","0");
            }else{
                ResumeNavigator.openEditEducation(ActivityResumeRevised.this,resumeId);
            }

        }else if(v.getId() == R.id.txt_resume_xg_work_light){
            ResumeNavigator.openLabels(ActivityResumeRevised.this,resumeId);
        }else if(v.getId() == R.id.txt_resume_xg_btn){
            // The revise button only closes the page.
            finish();
        }else if (v.getId() == R.id.txt_resume_yl_btn){
            ResumeNavigator.openPreview(this,resumeId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanvatia.commlib.R.layout.act_resume_xg);
        initHeader();
        initView();
        loadResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadResume();
    }

}
