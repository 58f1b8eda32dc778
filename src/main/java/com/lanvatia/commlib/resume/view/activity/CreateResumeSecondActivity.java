/*
 * Screen for finishing three parts of a resume: education, work experience and highlight labels.
 * Each part is saved separately through ResumeApi. On creation it binds views and fills a grid
 * with twelve default highlights. It then fetches the resume named by the "resumeid" intent extra
 * and hides each section the server already holds, marking it done. Each section's save button
 * checks its fields and posts them with the resume id and session user id; on success it hides the
 * section and sets that section's state flag to "1". The bottom save button reads the three flags
 * to decide whether to finish, confirm leaving, or ask the user to save in order.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * One click listener serves the header back icon, the three date fields, the three section save
 * buttons, the add-highlight button and the bottom save text; onClick dispatches on the view id.
 */
public class CreateResumeSecondActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private TextView infoText;
    private HeaderView headerView;
    private EditText schoolNameEdit;
    private EditText companyNameEdit;
    private EditText jobNameEdit;
    private EditText schoolSpecialEdit;
    private TextView labelStateText;
    private TextView saveLightText;
    private TextView saveSchoolText;
    private TextView saveWorkText;
    private TextView jobBeginText;
    private TextView jobEndText;
    private TextView schoolEndText;
    private TextView schoolStateText;
    private TextView workStateText;
    private TextView resumeSaveText;
    /**
     * Each picker is created once in initData, but its date listener is replaced on every tap of
     * the matching field.
     */
    private DatePickerDialog jobBeginDialog;
    private DatePickerDialog jobEndDialog;
    private DatePickerDialog schoolEndDialog;
    /**
     * Picked dates are held as "yyyy-MM-dd" text and stay empty until a date is chosen; the save
     * checks treat an empty string as a missing field.
     */
    private String jobBeginDate = "";
    private String jobEndDate = "";
    private String schoolEndDate = "";

    private View schoolExtraLayout;
    private View resumeVisibleView;
    private View labelLayout;
    private View schoolLayout;
    private View workLayout;
    private EditText addLightEdit;
    private Button addLightButton;
    private String resumeId;
    /**
     * Scratch buffer for comma-joined highlight names; it is reset to empty after use so repeated
     * taps do not keep appending to old names.
     */
    private String lightNames = "";
    private String userId;
    /**
     * allLights backs the grid adapter, and selectedLights holds some of the same Light objects;
     * the click handlers keep it at five entries at most.
     */
    private List<Light> allLights;
    private HomeGridView lightGrid;
    private List<Light> selectedLights;
    private LightAdapter lightAdapter;
    /**
     * Pads month and day to two digits, so month 3 becomes "03" in the date text.
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * initData reads exactly indexes 0 to 11 of these twelve names.
     */
    private String[] defaultLights = {"沟通力强", "执行力强", "学习力强", "有亲和力", "诚信正直", "责任心强",
            "雷厉风行", "沉稳内敛", "阳光开朗", "人脉广泛", "善于创新", "创业经历"};
    // Section states: "0" = not completed yet, "1" = completed
    private String schoolState = "0";
    private String workState = "0";
    private String labelState = "0";
    // Comparable date values (yyyyMMdd as a number) of the chosen job begin/end dates
    private int jobBeginValue = 0;
    private int jobEndValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_second);
        this.activity = this;
        userId = UserSession.getUserId();
        this.initHeader();
        this.loadResume();
        // This must come after loadResume, because lightGrid is only assigned inside initView,
        // which loadResume calls.
        this.lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected highlight deselects it and removes it from selectedLights;
                // tapping an unselected one selects and adds it.
                if (CreateResumeSecondActivity.this.allLights.get(position).select) {
                    CreateResumeSecondActivity.this.allLights.get(position).select = false;
                    CreateResumeSecondActivity.this.selectedLights.remove(CreateResumeSecondActivity.this.allLights.get(position));
                } else {
                    // The five-item cap applies only when selecting, so a sixth pick is refused
                    // with a toast and the grid is left unchanged.
                    if (CreateResumeSecondActivity.this.selectedLights.size() == 5) {
                        ToastUtils.show(CreateResumeSecondActivity.this.activity, "只能选择五个亮点");
                        return;
                    }
                    CreateResumeSecondActivity.this.allLights.get(position).select = true;
                    CreateResumeSecondActivity.this.selectedLights.add(CreateResumeSecondActivity.this.allLights.get(position));
                }
                // The adapter reads the select flags from allLights, so the grid only shows the
                // new state after this refresh.
                CreateResumeSecondActivity.this.lightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Relies on initView having run first, since the adapter is attached to lightGrid here.
     */
    private void initData() {
        try {
            // loadResume reads the same extra again right after this method returns.
            resumeId = getIntent().getStringExtra("resumeid");
        } catch (Exception e) {

        }
        jobBeginDialog = new DatePickerDialog(this.activity);
        jobEndDialog = new DatePickerDialog(this.activity);
        schoolEndDialog = new DatePickerDialog(this.activity);
        this.selectedLights = new ArrayList<>();
        this.allLights = new ArrayList<>();
        // Builds one unselected Light per default name, with an empty id.
        for (int i = 0; i < 12; i++) {
            Light light = new Light();
            light.id = "";
            light.name = defaultLights[i];
            light.select = false;
            this.allLights.add(light);
        }
        try {
            this.lightAdapter = new LightAdapter(this.activity, allLights, R.layout.light_item);
            lightGrid.setAdapter(lightAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener for the date fields
     * and save controls.
     */
    private void initView() {
        labelLayout = findViewById(R.id.resume_layout_lable);
        schoolLayout = findViewById(R.id.resume_layout_stu);
        workLayout = findViewById(R.id.resume_layout_work);
        infoText = findViewById(R.id.txt_info);
        companyNameEdit = findViewById(R.id.edit_company_name);
        jobNameEdit = findViewById(R.id.edit_job_name);
        schoolSpecialEdit = findViewById(R.id.edit_school_special);
        schoolNameEdit = findViewById(R.id.edit_school_name);
        saveLightText = findViewById(R.id.txt_save_light);
        saveSchoolText = findViewById(R.id.txt_save_school);
        saveWorkText = findViewById(R.id.txt_save_work);
        jobBeginText = findViewById(R.id.txt_job_begin);
        jobEndText = findViewById(R.id.txt_job_end);
        schoolEndText = findViewById(R.id.txt_school_end);
        lightGrid = findViewById(R.id.grid_light);
        schoolStateText = findViewById(R.id.txt_state_stu);
        workStateText = findViewById(R.id.txt_state_work);
        labelStateText = findViewById(R.id.txt_state_lable);
        resumeSaveText = findViewById(R.id.ctxt_resume_save);
        addLightEdit = findViewById(R.id.edit_add_light);
        addLightButton = findViewById(R.id.btn_add_light);
        schoolExtraLayout = findViewById(R.id.resume_layout_stu1);
        resumeVisibleView = findViewById(R.id.view_resume_visible);
        jobBeginText.setOnClickListener(this);
        jobEndText.setOnClickListener(this);
        schoolEndText.setOnClickListener(this);
        saveLightText.setOnClickListener(this);
        saveWorkText.setOnClickListener(this);
        saveSchoolText.setOnClickListener(this);
        // The info banner is set once, with its highlighted figures.
        infoText.setText(buildInfoText());
        resumeSaveText.setOnClickListener(this);
        addLightButton.setOnClickListener(this);
    }

    /**
     * Colours two parts of the message orange. Span 9 to 12 covers the three characters of the
     * percentage figure, and span 32 to 34 covers the two characters of the multiplier figure;
     * both end indexes are exclusive.
     */
    private SpannableString buildInfoText() {
        SpannableString msp = new SpannableString("您的简历暂不完善，90%的企业更愿意联系完整的简历，完善后可提升8倍的求职效果！");
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 32, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Fetches the existing resume and collapses every section it already holds. A non-zero rc
     * shows a toast, and a NetException thrown by the call itself is caught below with the same
     * toast.
     */
    private void loadResume() {
        this.initView();
        this.initData();
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            // The loading dialog is dismissed either first thing in the callback or in the
            // NetException handler.
            this.showLoading("正在加载");
            ResumeApi.getResume(resumeId, new NetCallback() {
                @Override
                public void onResponse(int rc, JSONObject result, String errmsg, int id) {
                    CreateResumeSecondActivity.this.dismissLoadingDialog();
                    if (rc == 0) {
                        // A null or empty result leaves every section visible with its state at
                        // "0".
                        if (result != null && !result.isEmpty()) {
                            JSONObject resume = result.getJSONObject("resume");
                            try {
                                // A section counts as present only when its array is non-null, its
                                // text is not the literal "null", and the key exists. The work
                                // section is then hidden and its badge restyled as completed.
                                if ((resume.getJSONArray("works") != null) && (!resume.getJSONArray("works").toString().matches("null")) && resume.containsKey("works")) {
                                    workLayout.setVisibility(View.GONE);
                                    workStateText.setText("已完善");
                                    workStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    workStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    workState = "1";
                                }
                                if ((resume.getJSONArray("schools") != null) && (!resume.getJSONArray("schools").toString().matches("null")) && resume.containsKey("schools")) {
                                    schoolLayout.setVisibility(View.GONE);
                                    schoolStateText.setText("已完善");
                                    schoolStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    schoolStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    schoolState = "1";
                                }
                                // Education levels outside these ranges need no school section
                                int i = Integer.parseInt(resume.getJSONObject("info").getString("education"));
                                // Tracing the range: education "2" fails both tests, so the school
                                // views are hidden and schoolState becomes "1"; "3" or "80" keeps
                                // them. A non-numeric value throws here, and the catch below skips
                                // the labels check.
                                if ((i >= 3 && i <= 75) || (i >= 79)) {

                                } else {
                                    schoolExtraLayout.setVisibility(View.GONE);
                                    schoolLayout.setVisibility(View.GONE);
                                    resumeVisibleView.setVisibility(View.GONE);
                                    schoolState = "1";
                                }
                                // Same presence test as works and schools, applied to labels; a
                                // match hides the highlight grid and marks labels completed.
                                if ((resume.getJSONArray("labels") != null) && (!resume.getJSONArray("labels").toString().matches("null")) && resume.containsKey("labels")) {
                                    labelLayout.setVisibility(View.GONE);
                                    labelStateText.setText("已完善");
                                    labelStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                                    labelStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                    labelState = "1";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtils.show(CreateResumeSecondActivity.this, "无法获取简历");
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            this.dismissLoadingDialog();
            ToastUtils.show(this, "无法获取简历");
        }
    }

    /**
     * Called before loadResume. The left icon's clicks reach onClick, where the txt_header_left
     * branch asks before closing.
     */
    private void initHeader() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("完善简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(this);
    }

    /**
     * Joins the selected names with a trailing comma, so picks "A" and "B" become "A,B,". With no
     * picks it prompts instead of calling the API.
     */
    private void saveLights() {
        for (Light light : selectedLights) {
            lightNames += light.name + ",";
        }
        if (lightNames == "") {
            ToastUtils.show(this, "请选择亮点");
        } else {
            ResumeApi.saveLights(lightNames, resumeId, userId, new NetCallback() {
                @Override
                public void onResponse(int rc, JSONObject result, String errmsg, int id) {
                    if (rc == 0) {
                        ToastUtils.show(CreateResumeSecondActivity.this, "提交成功");
                        // On success the highlight section collapses and labelState becomes "1",
                        // which the bottom save button later checks.
                        labelLayout.setVisibility(View.GONE);
                        labelStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        labelStateText.setText("已完善");
                        labelStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        labelState = "1";
                    }
                }
            });
            // The buffer is cleared right after the save call is issued, so the next save starts
            // fresh.
            lightNames = "";
        }
    }

    /**
     * All three school fields must be non-empty after trimming; otherwise a single toast reports
     * the section as empty.
     */
    private void saveSchool() {
        String schoolName = schoolNameEdit.getText().toString().trim();
        String schoolSpecial = schoolSpecialEdit.getText().toString().trim();
        String schoolEnd = this.schoolEndDate;
        if ((!schoolName.equals("")) && (!schoolSpecial.equals("")) && (!schoolEnd.equals(""))) {
            // Stripping dashes sends the end date as eight digits, for example a "-03-07" suffix
            // becomes "0307".
            ResumeApi.saveSchool(schoolName, schoolSpecial, schoolEnd.replace("-", ""), resumeId, userId, new NetCallback() {
                @Override
                public void onResponse(int rc, JSONObject result, String errmsg, int id) {
                    if (rc == 0) {
                        ToastUtils.show(CreateResumeSecondActivity.this, "提交成功");
                        schoolLayout.setVisibility(View.GONE);
                        schoolStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        schoolStateText.setText("已完善");
                        schoolStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        schoolState = "1";
                    }
                }
            });
        } else {
            ToastUtils.show(this.activity, "教育经历不能为空");
        }
    }

    /**
     * Company, job title and both dates must all be filled; the begin/end order is already
     * enforced when each date is picked.
     */
    private void saveWork() {
        String companyName = companyNameEdit.getText().toString().trim();
        String jobName = jobNameEdit.getText().toString().trim();
        String beginDate = this.jobBeginDate;
        String endDate = this.jobEndDate;
        if ((!companyName.equals("")) && (!jobName.equals("")) && (!beginDate.equals("")) && (!endDate.equals(""))) {
            // The third argument is sent as an empty string, and both dates are sent without
            // dashes.
            ResumeApi.saveWork(jobName, companyName, "", beginDate.replace("-", ""), endDate.replace("-", ""), resumeId, userId, new NetCallback() {
                @Override
                public void onResponse(int rc, JSONObject result, String errmsg, int id) {
                    if (rc == 0) {
                        ToastUtils.show(CreateResumeSecondActivity.this, "提交成功");
                        workLayout.setVisibility(View.GONE);
                        workStateText.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        workStateText.setText("已完善");
                        workStateText.setTextColor(getResources().getColor(R.color.resume_bule));
                        workState = "1";
                    }
                }
            });
        } else {
            ToastUtils.show(this.activity, "工作经历不能为空");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_save_school) {
            this.saveSchool();
        } else if (id == R.id.txt_save_light) {
            this.saveLights();
        } else if (id == R.id.txt_save_work) {
            this.saveWork();
        } else if (id == R.id.txt_header_left) {
            // Back icon: confirming closes the screen, while the continue button's listener does
            // nothing.
            final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
            dialog.setTitle("提示");
            dialog.setMessage("简历暂不完善，可继续完善!");
            dialog.setPositiveButton("不填了", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    CreateResumeSecondActivity.this.finish();
                }
            });
            dialog.setNegativeButton("继续完善", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else if (id == R.id.btn_add_light) {
            String tag = addLightEdit.getText().toString().trim();
            // Trimmed input longer than eight characters is refused before any other check.
            if (tag.length() > 8) {
                ToastUtils.show(this, "添加失败，不能超过八个字");
                return;
            }
            if (!tag.equals("")) {
                // A new highlight starts selected, so it is refused when five are already
                // selected.
                if (selectedLights.size() == 5) {
                    ToastUtils.show(this, "只能选择五个亮点");
                } else {
                    // Names are compared against every entry in allLights, so a name matching a
                    // default or an earlier addition is refused even if it is not selected.
                    for (Light existing : allLights) {
                        if (existing.name.equals(tag)) {
                            ToastUtils.show(this, "不能添加已存在亮点");
                            return;
                        }
                    }
                    // The custom highlight goes into both lists at once, preselected and with an
                    // empty id.
                    Light light = new Light();
                    light.select = true;
                    light.name = tag;
                    light.id = "";
                    allLights.add(light);
                    selectedLights.add(light);
                    lightAdapter.notifyDataSetChanged();
                    addLightEdit.setText("");
                    hideKeyboard();
                }
            } else {
                ToastUtils.show(this, "请输入亮点");
            }
        } else if (id == R.id.txt_job_begin) {
            hideKeyboard();
            jobBeginDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // Packs the date into one comparable number: month 3, day 7 adds 307 to year
                    // times 10000, so later dates always compare larger.
                    int beginValue = year * 10000 + month * 100 + day;
                    String beginDate = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
                    try {
                        // Zero means no end date yet, so any begin date is accepted until an end
                        // date exists; after that a begin later than the end is refused.
                        if ((beginValue > jobEndValue) && (jobEndValue != 0)) {
                            ToastUtils.show(activity, "开始时间不能大于结束时间");
                        } else {
                            jobBeginValue = beginValue;
                            jobBeginDate = beginDate;
                            jobBeginText.setText(jobBeginDate);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, "请先填写结束日期");
                    }

                }
            });
            jobBeginDialog.show();
        } else if (id == R.id.txt_job_end) {
            hideKeyboard();
            jobEndDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    int endValue = year * 10000 + month * 100 + day;
                    String endDate = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
                    try {
                        // An unset begin value is zero, so any end date passes; otherwise an end
                        // earlier than the begin is refused.
                        if (jobBeginValue > endValue) {
                            ToastUtils.show(activity, "结束时间不能小于开始时间");
                        } else {
                            jobEndValue = endValue;
                            jobEndDate = endDate;
                            jobEndText.setText(jobEndDate);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, "请先填写开始日期");
                    }

                }
            });
            jobEndDialog.show();
        } else if (id == R.id.txt_school_end) {
            hideKeyboard();
            schoolEndDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // The school end date has no range check and simply overwrites the previous
                    // choice.
                    schoolEndDate = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
                    schoolEndText.setText(schoolEndDate);
                }
            });
            schoolEndDialog.show();
        } else if (id == R.id.ctxt_resume_save) {
            String companyName = companyNameEdit.getText().toString().trim();
            String jobName = jobNameEdit.getText().toString().trim();
            String beginDate = this.jobBeginDate;
            String endDate = this.jobEndDate;
            String schoolName = schoolNameEdit.getText().toString().trim();
            String schoolSpecial = schoolSpecialEdit.getText().toString().trim();
            String schoolEnd = this.schoolEndDate;
            // Counts sections that are neither saved (state "0") nor fully filled in; a filled but
            // unsaved section is not counted.
            int incomplete = 0;
            if (schoolState.equals("0")) {
                if ((schoolName.equals("") || (schoolSpecial.equals("")) || (schoolEnd.equals("")))) {
                    incomplete++;
                }
            }
            if (workState.equals("0")) {
                if ((companyName.equals("") || jobName.equals("") || beginDate.equals("") || (endDate.equals("")))) {
                    incomplete++;
                }
            }
            if (labelState.equals("0")) {
                // For labels, having any selected highlight counts as filled; the joined names are
                // only used for this emptiness test and then cleared.
                for (Light light : selectedLights) {
                    lightNames += light.name + ",";
                }
                if (lightNames != "") {
                    lightNames = "";
                } else {
                    incomplete++;
                }
            }
            // Any incomplete section leads to the same confirmation as the back icon.
            if (incomplete > 0) {
                final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
                dialog.setTitle("提示");
                dialog.setMessage("简历暂不完善，可继续完善!");
                dialog.setPositiveButton("不填了", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        CreateResumeSecondActivity.this.finish();
                    }
                });
                dialog.setNegativeButton("继续完善", new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            } else if (schoolState.equals("1") && (workState.equals("1")) && (labelState.equals("1"))) {
                this.finish();
            } else {
                // Reached when every unsaved section has its fields filled but was never saved.
                // For example, school fields filled but not saved leaves schoolState at "0" with
                // nothing counted as incomplete, which lands here.
                ToastUtils.show(activity, "保存失败，请按顺序点击保存");
            }
        }
    }
}
