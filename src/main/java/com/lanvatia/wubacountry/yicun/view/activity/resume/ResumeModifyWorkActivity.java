/*
 * Screen for adding or editing one work-experience entry on a resume. It follows the same intent,
 * view and submit flow as the education screen, with company, position, start and end dates, and
 * job content. Each of its two date dialogs writes its own field. The picked dates are also kept
 * as yyyyMMdd integers so that a start after the end, or an end before the start, is refused. In
 * edit mode fillWorkFields seeds both the text fields and those integers from the matching "works"
 * entry. Confirm sends addWork or updateWork and closes on code 0.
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

public class ResumeModifyWorkActivity extends BaseActivity implements View.OnClickListener {

    private EditText companyEdit ; //公司名
    private EditText positionEdit ; //职位
    private TextView startTimeView ; //开始时间
    private TextView endTimeView ; //结束时间
    private TextView remarkView  ; //备注
    private EditText contentEdit  ; //内容
    private Button confirmButton ; //提交
    private Button cancelButton ; //取消

    /**
     * Read from the "ischange" extra with no null check. "0" means add on confirm and any other
     * value means update, but only "1" loads the stored entry.
     */
    private String changeFlag ;
    private String resumeId ;
    private String userId ;
    /**
     * Set from the "id" extra only in edit mode and passed to updateWork.
     */
    private String workId ;

    /**
     * Passed to showDatePicker so its listener knows which bound a new pick must respect.
     */
    private final int START_TYPE = 0 ;
    private final int END_TYPE = 1 ;

    private HeaderView header ;
    /**
     * Start and end each get their own dialog instance, each with its own listener.
     */
    private DatePickerDialog startPicker ; //选择时间控件
    private DatePickerDialog endPicker ; //选择时间控件
    /**
     * Picked dates are held as yyyyMMdd integers and stay 0 until a date is picked on this screen
     * or loaded by fillWorkFields.
     */
    private int startDate = 0 ;
    private int endDate = 0 ;

    private DecimalFormat twoDigitFormat = new DecimalFormat("00") ;

    public static final String CHANGE_YES = "1" ;
    public static final String CHANGE_NO = "0" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets the layout, so it must precede findViews; loadForEdit goes last because it
        // fills the views found here.
        initData();
        findViews();
        bindListeners();
        initHeader();
        loadForEdit();
    }

    private void initData() {
        setContentView(R.layout.act_resumem_odifywork);
        resumeId = getIntent().getStringExtra("resumeid") ;
        changeFlag = getIntent().getStringExtra("ischange") ;
        startPicker = new DatePickerDialog(this) ;
        endPicker = new DatePickerDialog(this) ;
        userId = UserSession.getUserId() ;
    }

    private void bindListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        companyEdit = findViewById(R.id.txt_modify_corporate_name);
        positionEdit = findViewById(R.id.txt_modify_position_name);
        startTimeView = findViewById(R.id.txt_modify_stat_time);
        endTimeView = findViewById(R.id.txt_modify_end_time);
        contentEdit = findViewById(R.id.txt_modify_work_context);
        confirmButton = findViewById(R.id.btn_modify_work_yes);
        cancelButton = findViewById(R.id.btn_modify_work_no);
        remarkView = findViewById(R.id.txt_work_zhushi);
    }

    private void initHeader() {
        header = findViewById(R.id.resume_head);
        header.setTitle("工作经验");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_modify_work_yes:
                // The length is taken before trimming, so surrounding spaces count toward it.
                int length = contentEdit.getText().toString().length();
                // Only lengths 1 to 9 are refused here. Empty content passes, and the empty-field
                // check below leaves content out, so an entry with no content can still be sent.
                if(!(length > 0 && length < 10)) {
                    if (changeFlag.equals(CHANGE_NO)) {       //添加工作经历
                        String jobContent = contentEdit.getText().toString().trim();
                        String company = companyEdit.getText().toString().trim();
                        String postion = positionEdit.getText().toString().trim();
                        String startTime = startTimeView.getText().toString();
                        String endTime = endTimeView.getText().toString();

                        // Company, position and both dates must be non-empty; trimming applies
                        // only to the two text fields.
                        if (!company.equals("") && !postion.equals("") && !startTime.equals("") && !endTime.equals("")) {
                            try {
                                // Arguments go position, company, content, then the start and end
                                // dates with dashes removed (yyyyMMdd), then resume and user ids.
                                // The screen closes only on code 0.
                                ResumeApi.addWork(postion, company, jobContent, startTime.replace("-", ""), endTime.replace("-", ""), resumeId, userId, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject j, String msg, int id) {
                                        if (code == 0) {
                                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交成功");
                                            finish();
                                        } else {
                                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交失败");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(this, "提交失败");
                            }
                        } else {
                            ToastUtils.showToast(this, "工作经历不能为空");
                        }
                    } else { //修改工作经历
                        String jobContent = contentEdit.getText().toString().trim();
                        String company = companyEdit.getText().toString().trim();
                        String postion = positionEdit.getText().toString().trim();
                        String startTime = startTimeView.getText().toString();
                        String endTime = endTimeView.getText().toString();

                        if (!company.equals("") && !postion.equals("") && !startTime.equals("") && !endTime.equals("")) {
                            try {
                                // Same as the add call plus workId; here the catch only logs, with
                                // no toast.
                                ResumeApi.updateWork(postion, company, jobContent, startTime.replace("-", ""), endTime.replace("-", ""), workId, resumeId, userId, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject j, String msg, int id) {
                                        if (code == 0) {
                                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交成功");
                                            finish();
                                        } else {
                                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "提交失败");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(this, "工作经历不能为空");
                        }
                        // Leaves the switch at once, which has the same effect as the break below.
                        break;
                    }
                }else{
                    ToastUtils.showToast(this,"内容不能小于十个字");
                }
                break;

            case R.id.btn_modify_work_no:
                finish();
                break;

            case R.id.txt_modify_stat_time:  //选择时间
                showDatePicker(startPicker,startTimeView,START_TYPE);
                break;

            case R.id.txt_modify_end_time:  //选择时间
                showDatePicker(endPicker,endTimeView,END_TYPE);
                break;

            case R.id.txt_header_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 如果是修改,读取工作经历id并填充数据
     */
    public void loadForEdit() {
        // Fetches stored data only for "1"; for any other flag the fields start empty and both
        // date bounds stay 0.
        if(changeFlag.equals(CHANGE_YES)){
            workId = getIntent().getStringExtra("id") ;
            fillWorkFields();
        }
    }

    /**
     * 为修改工作经验填写数据
     */
    public void fillWorkFields() {
        try {
            ResumeApi.getResume(resumeId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject j, String msg, int id) {
                    if(code == 0){
                        // Uses the "works" array of the fetched resume and picks the entry
                        // client-side by id.
                        JSONArray ja = j.getJSONObject("resume").getJSONArray("works") ;
                        for(int i = 0,l = ja.size() ; i < l ; i++){
                            JSONObject myJson = ja.getJSONObject(i) ;
                            //校验数据
                            if(myJson.getString("id").equals(workId)){
                                //公司名,职位,开始时间,结束时间,工作内容
                                companyEdit.setText(myJson.getString("companyname"));
                                positionEdit.setText(myJson.getString("job"));
                                // "20180301" becomes "2018-03-01", so an unedited date round-trips
                                // through the dash removal on submit.
                                startTimeView.setText(new StringBuffer(myJson.getString("jobStartTime"))
                                        .insert(4,"-")
                                        .insert(7,"-").toString());
                                endTimeView.setText(new StringBuffer(myJson.getString("jobEndTime"))
                                        .insert(4,"-")
                                        .insert(7,"-").toString());
                                contentEdit.setText(myJson.getString("jobContent"));
                                // Seeds the comparison bounds from the stored yyyyMMdd strings, so
                                // picks made later are checked against the loaded dates. parseInt
                                // throws if a value is not plain digits.
                                startDate = Integer.parseInt(myJson.getString("jobStartTime")) ;
                                endDate = Integer.parseInt(myJson.getString("jobEndTime")) ;
                                // Stops at the first matching id; with no match, the fields and
                                // both bounds stay as they were.
                                return ;
                            }
                        }
                    }else {
                        ToastUtils.showToast(ResumeModifyWorkActivity.this,"获取失败");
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
    private void showDatePicker(DatePickerDialog datePicker, final TextView textView, final int pickerType) {
        // The listener is replaced on each open, so it captures the current text view and picker
        // type.
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String timeforList = year +"-"+twoDigitFormat.format(month) +"-"+twoDigitFormat.format(day);
                if(pickerType == START_TYPE) {
                    //按年月日换算成可比较的数值
                    int pickedDate = year * 10000 + month * 100 + day ;
                    try{
                        // endDate of 0 means no end date was picked or loaded yet, so any start date is
                        // accepted.
                        if(pickedDate <= endDate || endDate == 0) {
                            startDate = pickedDate;
                            textView.setText(timeforList);
                        }
                        else {
                            // On refusal neither startDate nor the text changes, so the previous
                            // valid start stays in place.
                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "开始时间不能大于结束时间");
                        }
                    }catch(Exception e){
                        ToastUtils.showToast(ResumeModifyWorkActivity.this, "请先填写结束日期");
                    }
                } else {
                    // Same yyyyMMdd encoding as the start branch, so both bounds compare directly.
                    int pickedDate = year * 10000 + month * 100 + day ;
                    try {
                        // startDate is 0 until a start date is picked or loaded, so before that any end date
                        // passes.
                        if(startDate <= pickedDate) {
                            // An end equal to the start is accepted.
                            endDate = pickedDate;
                            textView.setText(timeforList);
                        } else {
                            // A refused end leaves endDate and the field unchanged.
                            ToastUtils.showToast(ResumeModifyWorkActivity.this, "结束时间不能小于开始时间");
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(ResumeModifyWorkActivity.this, "请先填写开始日期");
                    }
                }
            }
        });
        // Nothing is stored until the user confirms in the dialog and onDateSet runs.
        datePicker.show();
    }
}
