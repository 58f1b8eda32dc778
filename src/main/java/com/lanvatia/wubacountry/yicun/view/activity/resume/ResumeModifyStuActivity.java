/*
 * Screen for adding or editing one education entry on a resume. onCreate reads the resume id and
 * the add/edit flag from the intent, finds the views and wires clicks. In edit mode it fetches the
 * whole resume and fills the fields from the school whose id matches the "id" extra. On confirm it
 * checks that school, major and graduation date are filled in, then calls addSchool or
 * updateSchool and closes the screen when the result code is 0. Dates are shown as yyyy-MM-dd and
 * sent without dashes as yyyyMMdd.
 */
package com.lanvatia.wubacountry.yicun.view.activity.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.text.DecimalFormat;

public class ResumeModifyStuActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header ;
    private EditText schoolNameEdit ;
    private EditText majorEdit ;
    private TextView graduateTimeView ;
    private Button confirmButton ;
    private Button cancelButton ;

    /**
     * Read from the "id" extra only in edit mode and sent by updateSchool; it stays null while
     * adding.
     */
    private String schoolId ;
    /**
     * Copied from the "ischange" extra and compared without a null check, so that extra must be
     * present. "0" takes the add path on confirm and any other value takes the update path, but
     * only "1" loads existing data first.
     */
    private String changeFlag ;
    private String resumeId ;
    private String userId ;

    private DatePickerDialog datePicker ; //选择时间控件

    /**
     * Pads month and day to two digits, so 2018, 9, 1 becomes "2018-09-01", the fixed-width form
     * that the dash removal and re-insertion depend on.
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00") ;

    public static final String CHANGE_YES = "1" ;
    public static final String CHANGE_NO = "0" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets the content view, so it must run before findViews and initHeader look
        // views up.
        initData();
        findViews();
        bindListeners();
        initHeader();
        // Runs last because it writes into the views found above.
        loadForEdit();
    }

    private void initData() {
        setContentView(R.layout.act_resumem_odifystu);
        resumeId = getIntent().getStringExtra("resumeid") ;
        changeFlag = getIntent().getStringExtra("ischange") ;
        datePicker = new DatePickerDialog(this) ;
        userId = UserSession.getUserId() ;
    }

    private void bindListeners() {
        graduateTimeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        schoolNameEdit = findViewById(R.id.edit_resume_school_name);
        majorEdit = findViewById(R.id.edit_resume_school_zhuanye);
        graduateTimeView = findViewById(R.id.edit_resume_school_time);
        confirmButton = findViewById(R.id.btn_modify_work_yes);
        cancelButton = findViewById(R.id.btn_modify_work_no);
    }

    private void initHeader() {
        header = findViewById(R.id.resume_head);
        header.setTitle("教育经历");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_resume_school_time:  //选择时间
                showDatePicker(datePicker,graduateTimeView);
                break;
            case R.id.btn_modify_work_yes:
                if(changeFlag.equals(CHANGE_NO)){       //添加教育经历
                    String schoolName = schoolNameEdit.getText().toString().trim() ;
                    String major = majorEdit.getText().toString().trim() ;
                    String graduateTime = graduateTimeView.getText().toString() ;

                    // The trimmed school and major and the untrimmed date must all be non-empty;
                    // otherwise nothing is sent.
                    if(!schoolName.equals("") && !major.equals("") && !graduateTime.equals("")){
                        try {
                            // Dashes are removed, so "2018-09-01" is sent as "20180901". The
                            // screen closes only when the callback reports code 0; on failure the
                            // form stays open for another try.
                            ResumeApi.addSchool(schoolName, major, graduateTime.replace("-",""), resumeId, userId, new ResultCallback() {
                                @Override
                                public void onResult(int code, JSONObject j, String msg, int id) {
                                    if(code == 0){
                                        ToastUtils.showToast(ResumeModifyStuActivity.this, "提交成功");
                                        finish();
                                    }else{
                                        ToastUtils.showToast(ResumeModifyStuActivity.this, "提交失败");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An exception thrown while starting the request shows the same
                            // failure toast as a non-zero result code.
                            e.printStackTrace();
                            ToastUtils.showToast(this, "提交失败");
                        }
                    }else{
                        ToastUtils.showToast(this,"教育经历不能为空");
                    }
                } else { //修改教育经历
                    String schoolName = schoolNameEdit.getText().toString().trim() ;
                    String major = majorEdit.getText().toString().trim() ;
                    String graduateTime = graduateTimeView.getText().toString() ;

                    if(!schoolName.equals("") && !major.equals("") && !graduateTime.equals("")){
                        // Same as the add path but also sends schoolId; unlike the add path, this
                        // call has no local catch.
                        ResumeApi.updateSchool(schoolName, major, graduateTime.replace("-",""), schoolId, resumeId, userId, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject j, String msg, int id) {
                                        if(code == 0){
                                            ToastUtils.showToast(ResumeModifyStuActivity.this, "提交成功");
                                            finish();
                                        }else{
                                            ToastUtils.showToast(ResumeModifyStuActivity.this, "提交失败");
                                        }
                                    }
                                });
                    }else{
                        ToastUtils.showToast(this,"教育经历不能为空");
                    }
                }
                break;

            // Header back and cancel both close the screen without saving.
            case R.id.txt_header_left:
            case R.id.btn_modify_work_no:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 如果是修改,读取教育经历id并填充数据
     */
    public void loadForEdit() {
        if(changeFlag.equals(CHANGE_YES)) {
            schoolId = getIntent().getStringExtra("id");
            fillSchoolFields();
        }
    }

    /**
     * 为修改学历填充数据
     */
    public void fillSchoolFields() {
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject j, String msg, int id) {
                    if(code == 0){
                        // The whole resume is fetched and its "schools" array scanned, because the
                        // entry is matched by id on the client.
                        JSONArray ja = j.getJSONObject("resume").getJSONArray("schools") ;
                        for(int i = 0,l = ja.size() ; i < l ; i++){
                            JSONObject myJson = ja.getJSONObject(i) ;
                            //校验数据
                            if(myJson.getString("id").equals(schoolId)){
                                majorEdit.setText(myJson.getString("specialities"));
                                schoolNameEdit.setText(myJson.getString("school"));
                                // The stored date is yyyyMMdd; inserting "-" at 4 and then at 7
                                // turns "20180901" into "2018-09-01", the picker's format, so an
                                // unchanged date survives the dash removal on submit.
                                graduateTimeView.setText(new StringBuffer(myJson.getString("graduateTime"))
                                        .insert(4,"-")
                                        .insert(7,"-").toString());
                                // Stops at the first entry whose id matches; if none matches, the
                                // fields stay empty.
                                return ;
                            }
                        }
                    }else {
                        ToastUtils.showToast(ResumeModifyStuActivity.this,"获取失败"+msg);
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "获取失败");
        }
    }

    /**
     * 显示时间日期控件
     */
    private void showDatePicker(DatePickerDialog datePicker, final TextView textView) {
        // The listener is replaced on every open, so the single dialog always writes into the view
        // passed in.
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String timeforList = year +"-"+twoDigitFormat.format(month) +"-"+twoDigitFormat.format(day);
                textView.setText(timeforList);
            }
        });
        datePicker.show();
    }
}
