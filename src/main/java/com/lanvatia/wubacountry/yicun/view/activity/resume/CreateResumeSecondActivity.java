/*
 * Lets a user complete the second step of a resume: work history, education and up to five
 * highlight labels, each saved on its own through ResumeApi. On creation it binds the views,
 * builds twelve default labels and three date pickers, then fetches the resume and hides any
 * section the server already holds, setting that section's done flag to "1". Each section's save
 * button posts that section and, on a zero code, hides it and sets its flag. The overall save
 * finishes only when all three flags are "1". Work dates keep both a display string and a numeric
 * key so begin and end can be compared.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Light;
import com.lanvatia.wubacountry.yicun.view.adapter.LightAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header, every save button, the add-label button and the
 * three date fields, so onClick dispatches on view id.
 */
public class CreateResumeSecondActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private LoadingDialog loadingDialog;
    private HeaderView headerView;
    /**
     * Created once in initData; each click on a date field replaces the picker's listener before
     * showing it.
     */
    private DatePickerDialog jobBeginPicker, jobEndPicker, schoolEndPicker;
    /**
     * Backs the grid adapter and holds the twelve defaults plus any labels the user adds;
     * selectedLights holds the same Light objects that are marked select, capped at five.
     */
    private List<Light> lights;
    private List<Light> selectedLights;
    private LightAdapter lightAdapter;
    private TextView infoView, jobBeginView, jobEndView, schoolEndView, saveLightView, saveSchoolView, saveWorkView;
    private EditText companyNameEdit, jobNameEdit, schoolNameEdit, schoolSpecialEdit;
    /**
     * The three date strings stay empty until a date is picked, and the save checks treat empty as
     * missing. selectedLightNames is a scratch buffer that is appended to, so it must be reset to
     * empty after each use or names from an earlier pass would pile up.
     */
    private String resumeId, jobBeginDate = "", jobEndDate = "", schoolEndDate = "", userId, selectedLightNames = "";
    /**
     * Pads month and day to two digits, so 3 becomes 03.
     */
    private DecimalFormat dateFormat = new DecimalFormat("00");
    private HomeGridView lightGrid;
    private TextView studyStateView, workStateView, labelStateView, saveResumeView;
    private EditText addLightEdit;
    private Button addLightButton;
    /**
     * initData reads exactly twelve entries from this array by index.
     */
    private String[] defaultLightNames = new String[]{"沟通力强", "执行力强", "学习力强",
            "有亲和力", "诚信正直", "责任心强", "雷厉风行", "沉稳内敛", "阳光开朗",
            "人脉广泛", "善于创新", "创业经历"};
    /**
     * Each flag is "1" once its section is saved here or already present on the server, and "0"
     * otherwise; the overall save compares these strings.
     */
    private String schoolDone = "0", workDone = "0", labelDone = "0";
    /**
     * Comparable forms of the chosen work dates, built as year times 10000 plus month times 100
     * plus day; 0 means no date chosen yet.
     */
    private int jobBeginKey = 0, jobEndKey = 0;
    private View workLayout, studyLayout, labelLayout, studyLayoutExtra, resumeVisibleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_second);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        // Read once; every save call sends it together with resumeId.
        userId = AppApplication.getPreference("userid", "");
        // loadResume also binds the views and builds the label data, so it must run before the
        // grid listener below, which needs lightGrid and the lists in place.
        initHeader();
        loadResume();
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected label clears it. Tapping an unselected one adds it unless
                // five are already chosen, in which case a toast is shown and nothing changes.
                if (lights.get(position).select) {//已选中
                    lights.get(position).select = false;
                    selectedLights.remove(lights.get(position));
                } else {
                    if (selectedLights.size() == 5) {
                        ToastUtil.show(activity, "只能选择五个亮点");
                        return;
                    }
                    lights.get(position).select = true;
                    selectedLights.add(lights.get(position));
                }
                // The adapter reads the select flag from the shared lights list, so redrawing
                // shows the new state.
                lightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up every view and wires the click listeners. It must run before initData, which sets
     * the adapter on lightGrid, and it needs activity, which onCreate sets first, for the intro
     * text colors.
     */
    private void bindViews() {
        labelLayout = findViewById(R.id.resume_layout_lable);
        studyLayout = findViewById(R.id.resume_layout_stu);
        workLayout = findViewById(R.id.resume_layout_work);
        infoView = (TextView) findViewById(R.id.txt_info);
        companyNameEdit = (EditText) findViewById(R.id.edit_company_name);
        jobNameEdit = (EditText) findViewById(R.id.edit_job_name);
        schoolSpecialEdit = (EditText) findViewById(R.id.edit_school_special);
        schoolNameEdit = (EditText) findViewById(R.id.edit_school_name);
        saveLightView = (TextView) findViewById(R.id.txt_save_light);
        saveSchoolView = (TextView) findViewById(R.id.txt_save_school);
        saveWorkView = (TextView) findViewById(R.id.txt_save_work);
        jobBeginView = (TextView) findViewById(R.id.txt_job_begin);
        jobEndView = (TextView) findViewById(R.id.txt_job_end);
        schoolEndView = (TextView) findViewById(R.id.txt_school_end);
        lightGrid = (HomeGridView) findViewById(R.id.grid_light);
        studyStateView = (TextView) findViewById(R.id.txt_state_stu);
        workStateView = (TextView) findViewById(R.id.txt_state_work);
        labelStateView = (TextView) findViewById(R.id.txt_state_lable);
        saveResumeView = (TextView) findViewById(R.id.ctxt_resume_save);
        addLightEdit = (EditText) findViewById(R.id.edit_add_light);
        addLightButton = (Button) findViewById(R.id.btn_add_light);
        studyLayoutExtra = findViewById(R.id.resume_layout_stu1);
        resumeVisibleView = findViewById(R.id.view_resume_visible);
        jobBeginView.setOnClickListener(this);
        jobEndView.setOnClickListener(this);
        schoolEndView.setOnClickListener(this);
        saveLightView.setOnClickListener(this);
        saveWorkView.setOnClickListener(this);
        saveSchoolView.setOnClickListener(this);
        infoView.setText(createHighlightText());
        saveResumeView.setOnClickListener(this);
        addLightButton.setOnClickListener(this);
    }

    /**
     * Clicks on the header's left icon reach onClick as txt_header_left.
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("完善简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left://返回
                // Leaving asks for confirmation: confirm finishes the activity, while the cancel
                // callback does nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
                confirmDialog.setTitleText("提示");
                confirmDialog.setMessage("简历暂不完善，可继续完善!");
                confirmDialog.setConfirmButton("不填了", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                confirmDialog.setCancelButton("继续完善", new ConfirmDialog.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();
                break;
            case R.id.ctxt_resume_save://保存简历
                String companyName = companyNameEdit.getText().toString().trim();
                String jobName = jobNameEdit.getText().toString().trim();
                String workBeginTime = jobBeginDate;
                String workEndTime = jobEndDate;
                String schoolName = schoolNameEdit.getText().toString().trim();
                String schoolSpecial = schoolSpecialEdit.getText().toString().trim();
                String schoolTime = schoolEndDate;
                // Counts sections that are neither marked done nor fully filled in. A section that
                // is filled in but unsaved adds nothing here and is caught by the flag check
                // further down.
                int needFinished = 0;
                if (schoolDone.equals("0")) {
                    if (schoolName.equals("") || schoolSpecial.equals("") || schoolTime.equals("")) {
                        needFinished++;
                    }
                }
                if (workDone.equals("0")) {
                    if (companyName.equals("") || jobName.equals("") || workBeginTime.equals("") || workEndTime.equals("")) {
                        needFinished++;
                    }
                }
                // The names are joined only to test whether any label is picked. When none is, the
                // string stays empty and the section counts as unfinished; otherwise the buffer is
                // reset so submitLights starts from empty.
                if (labelDone.equals("0")) {
                    for (Light light : selectedLights) {
                        selectedLightNames = selectedLightNames + light.name + ",";
                    }
                    if (selectedLightNames != "")
                        selectedLightNames = "";
                    else
                        needFinished++;
                }
                // Any unfinished section brings up the same leave-or-continue dialog as the back
                // button.
                if (needFinished > 0) {
                    ConfirmDialog confirmDialog1 = new ConfirmDialog(activity, 1);
                    confirmDialog1.setTitleText("提示");
                    confirmDialog1.setMessage("简历暂不完善，可继续完善!");
                    confirmDialog1.setConfirmButton("不填了", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                    confirmDialog1.setCancelButton("继续完善", new ConfirmDialog.CancelCallback() {
                        @Override
                        public void onCancel() {

                        }
                    });
                    confirmDialog1.show();
                } else {
                    // Finishing needs all three flags set, either by a save or by the loaded
                    // resume. For example, with education filled in but not saved, needFinished is
                    // 0 yet schoolDone is still "0", so the toast asks the user to save each
                    // section.
                    if (schoolDone.equals("1") && workDone.equals("1") && labelDone.equals("1")) {
                        finish();
                    } else {
                        ToastUtil.show(activity, "保存失败，请按顺序点击保存");
                    }
                }
                break;
            case R.id.txt_save_work://保存工作经历
                submitWork();
                break;
            case R.id.txt_save_light://保存简历亮点
                submitLights();
                break;
            case R.id.txt_save_school://保存教育经历
                submitSchool();
                break;
            case R.id.btn_add_light://添加亮点
                // A custom label must be at most eight characters after trimming, non-empty, fit
                // under the five-label cap and not match the name of any existing label, default
                // or custom.
                String name = addLightEdit.getText().toString().trim();
                if (name.length() > 8) {
                    ToastUtil.show(this, "添加失败，不能超过八个字");
                    return;
                }
                if (!name.equals("")) {
                    if (selectedLights.size() == 5) {
                        ToastUtil.show(this, "只能选择五个亮点");
                        return;
                    }
                    boolean exist = false;
                    for (Light light : lights) {
                        if (light.name.equals(name)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        // A new label starts selected with an empty id and goes into both lists,
                        // so the grid shows it and the label save includes it.
                        Light light = new Light();
                        light.select = true;
                        light.name = name;
                        light.id = "";
                        lights.add(light);
                        selectedLights.add(light);
                        lightAdapter.notifyDataSetChanged();
                        addLightEdit.setText("");
                        hideKeyboard();
                    } else {
                        ToastUtil.show(this, "不能添加已存在亮点");
                    }
                } else {
                    ToastUtil.show(this, "请输入亮点");
                }
                break;
            case R.id.txt_job_begin://工作经历开始时间
                hideKeyboard();
                // The listener is replaced on every click, so it always checks against the current
                // end key.
                jobBeginPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // 按年月日排序的比较值
                        int beginKey = year * 10000 + month * 100 + day;
                        try {
                            // An end key of 0 means no end date yet, so any begin date is
                            // accepted. A rejected date leaves jobBeginDate, jobBeginKey and the
                            // label unchanged.
                            if (beginKey > jobEndKey && jobEndKey != 0) {
                                ToastUtil.show(activity, "开始时间不能大于结束时间");
                            } else {
                                jobBeginKey = beginKey;
                                // For example, month 3 and day 5 give the suffix -03-05 after the
                                // year.
                                jobBeginDate = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                                jobBeginView.setText(jobBeginDate);
                            }
                        } catch (Exception e) {
                            // Any exception inside the check or the formatting lands here and
                            // shows this prompt without storing the date.
                            ToastUtil.show(activity, "请先填写结束日期");
                        }
                    }
                });
                jobBeginPicker.show();
                break;
            case R.id.txt_job_end://工作经历结束时间
                hideKeyboard();
                jobEndPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // Same key formula as the begin date; month 3 and day 15 give year times
                        // 10000 plus 315, so a later month always outranks any day.
                        int endKey = year * 10000 + month * 100 + day;
                        try {
                            // An unset begin key is 0, so any end date passes until a begin date
                            // is chosen. As with the begin date, a rejected value leaves
                            // jobEndDate and jobEndKey unchanged.
                            if (jobBeginKey > endKey) {
                                ToastUtil.show(activity, "结束时间不能小于开始时间");
                            } else {
                                jobEndKey = endKey;
                                jobEndDate = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                                jobEndView.setText(jobEndDate);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(activity, "请先填写开始日期");
                        }
                    }
                });
                jobEndPicker.show();
                break;
            case R.id.txt_school_end://毕业时间
                hideKeyboard();
                schoolEndPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // The graduation date is not compared with anything; any pick is stored.
                        schoolEndDate = year + "-" + dateFormat.format(month) + "-" + dateFormat.format(day);
                        schoolEndView.setText(schoolEndDate);
                    }
                });
                schoolEndPicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * Reads resumeid from the intent, creates the pickers and the twelve unselected default
     * labels, then attaches the adapter over the same lights list that later additions change.
     */
    private void initData() {
        try {
            resumeId = getIntent().getStringExtra("resumeid");
        } catch (Exception e) {
        }
        jobBeginPicker = new DatePickerDialog(activity);
        jobEndPicker = new DatePickerDialog(activity);
        schoolEndPicker = new DatePickerDialog(activity);

        selectedLights = new ArrayList<>();
        lights = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Light light = new Light();
            light.id = "";
            light.name = defaultLightNames[i];
            light.select = false;
            lights.add(light);
        }
        // An exception while building or setting the adapter is only printed, and the grid then
        // has no adapter set here.
        try {
            lightAdapter = new LightAdapter(activity, lights, R.layout.light_item);
            lightGrid.setAdapter(lightAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors two parts of the intro sentence. Span ends are exclusive, so indices 9 to 11 cover
     * 90% and 32 to 33 cover 8倍. Any change to the sentence means recomputing these offsets.
     */
    private SpannableString createHighlightText() {
        String str = "您的简历暂不完善，90%的企业更愿意联系完整的简历，完善后可提升8倍的求职效果！";
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.nf_orange)), 32, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Shows a loading dialog, binds the views and data, then fetches the resume by the resumeid
     * extra. The callback dismisses the dialog whatever code comes back.
     */
    private void loadResume() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
        bindViews();
        initData();
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String message, int flag) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        // An empty success result leaves every section visible and every flag at
                        // "0".
                        if (result == null || result.isEmpty())
                            return;
                        JSONObject object = result.getJSONObject("resume");
                        try {
                            // A section counts as present only when its value exists and does not
                            // print as null. It is then hidden and its flag set, just as after a
                            // local save.
                            if (object.get("works") != null && !object.get("works").toString().equals("null") && object.containsKey("works")) {
                                workLayout.setVisibility(View.GONE);
                                workStateView.setText("已完善");
                                workStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                                workStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                workDone = "1";
                            }
                            if (object.get("schools") != null && !object.get("schools").toString().equals("null") && object.containsKey("schools")) {
                                studyLayout.setVisibility(View.GONE);
                                studyStateView.setText("已完善");
                                studyStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                                studyStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                schoolDone = "1";
                            }
                            // Education values below 3 or from 76 to 78 hide the whole education
                            // block and mark it done, so the overall save does not ask for it.
                            int education = Integer.parseInt(object.getJSONObject("info").getString("education"));
                            if (education < 3) {
                                studyLayoutExtra.setVisibility(View.GONE);
                                studyLayout.setVisibility(View.GONE);
                                resumeVisibleView.setVisibility(View.GONE);
                                schoolDone = "1";
                            } else if ((education > 75) && (education < 79)) {
                                studyLayoutExtra.setVisibility(View.GONE);
                                studyLayout.setVisibility(View.GONE);
                                resumeVisibleView.setVisibility(View.GONE);
                                schoolDone = "1";
                            }
                            if (object.get("labels") != null && !object.get("labels").toString().equals("null") && object.containsKey("labels")) {
                                labelLayout.setVisibility(View.GONE);
                                labelStateView.setText("已完善");
                                labelStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                                labelStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                labelDone = "1";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero code only shows a toast; all sections stay editable.
                        ToastUtil.show(CreateResumeSecondActivity.this, "无法获取简历");
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the work entry only when all four values are set. The dates lose their dashes, so the
     * year, month and day run together; month 03 and day 15 end the value with 0315.
     */
    private void submitWork() {
        String companyName = companyNameEdit.getText().toString().trim();
        String jobName = jobNameEdit.getText().toString().trim();
        String beginTime = jobBeginDate;
        String endTime = jobEndDate;
        if (!companyName.equals("") && !jobName.equals("") && !beginTime.equals("") && !endTime.equals("")) {
            ResumeApi.saveWork(jobName, companyName, "", beginTime.replace("-", ""),
                    endTime.replace("-", ""), resumeId, userId, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject result, String message, int flag) {
                            // A non-zero code leaves the section visible and workDone at "0", with
                            // no message.
                            if (code == 0) {
                                ToastUtil.show(CreateResumeSecondActivity.this, "提交成功");

                                workLayout.setVisibility(View.GONE);
                                workStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                                workStateView.setText("已完善");
                                workStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                                workDone = "1";

                            }
                        }
                    });
        } else {
            ToastUtil.show(activity, "工作经历不能为空");
        }
    }

    /**
     * Sends education only when name, major and graduation date are all set; the date is sent
     * without dashes, as in submitWork.
     */
    private void submitSchool() {
        String schoolName = schoolNameEdit.getText().toString().trim();
        String schoolSpecial = schoolSpecialEdit.getText().toString().trim();
        String schoolTime = schoolEndDate;
        if (!schoolName.equals("") && !schoolSpecial.equals("") && !schoolTime.equals("")) {
            ResumeApi.saveSchool(schoolName, schoolSpecial, schoolTime.replace("-", ""), resumeId, userId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String message, int flag) {
                    // schoolDone changes only on a zero code; any other code leaves the block
                    // visible.
                    if (code == 0) {
                        ToastUtil.show(CreateResumeSecondActivity.this, "提交成功");
                        studyLayout.setVisibility(View.GONE);
                        studyStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        studyStateView.setText("已完善");
                        studyStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                        schoolDone = "1";
                    }
                }
            });
        } else {
            ToastUtil.show(activity, "教育经历不能为空");
        }
    }

    /**
     * Builds a comma-terminated list such as 沟通力强,执行力强, from the selected labels in the order they
     * were picked.
     */
    private void submitLights() {
        for (Light light : selectedLights) {
            selectedLightNames = selectedLightNames + light.name + ",";
        }

        // With nothing selected the buffer stays empty and nothing is sent.
        if (selectedLightNames == "")//都没选中简历的亮点
            ToastUtil.show(this, "请选择亮点");
        else {
            ResumeApi.saveLabels(selectedLightNames, resumeId, userId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String message, int flag) {
                    // labelDone becomes "1" only on a zero code.
                    if (code == 0) {
                        ToastUtil.show(CreateResumeSecondActivity.this, "提交成功");
                        labelLayout.setVisibility(View.GONE);
                        labelStateView.setBackgroundResource(R.drawable.orange_cicle_bg1);
                        labelStateView.setText("已完善");
                        labelStateView.setTextColor(getResources().getColor(R.color.resume_bule));
                        labelDone = "1";
                    }
                }
            });
            // The names were already passed to saveLabels, so the buffer is cleared at once,
            // before the reply arrives, ready for the next attempt.
            selectedLightNames = "";
        }
    }
}
