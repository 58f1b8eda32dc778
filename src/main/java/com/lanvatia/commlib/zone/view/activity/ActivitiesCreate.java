/*
 * Form screen that creates an activity, or edits one when the intent carries a "subjectId" extra.
 * onCreate reads that id, builds the views and starts loading the classification list; in edit
 * mode it also fetches the stored detail and copies it into the form. The single DetailActivities
 * object gathers the chosen classification from selectClassify, fillForm or loadClassifies, and
 * validateForm writes every other field into it before submitActivity publishes it. Two calendars
 * keep the picked times for the ordering check, while the time labels supply the strings that are
 * sent. Picked images are uploaded by the grid, and its finish listener closes the loading dialog
 * that onActivityResult opened.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateTimePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The screen itself handles clicks on the header back button, the submit bar and both time labels;
 * onClick tells them apart by view id.
 */
public class ActivitiesCreate extends BaseActivity implements View.OnClickListener {

    private static final int MAX_IMAGE_COUNT = 9;

    //主题
    private EditText subjectEdit;
    //内容
    private EditText contentEdit;

    //开始时间
    private TextView beginTimeText;
    //结束时间
    private TextView endTimeText;

    //图片区
    private UploadImageGridView imageGrid;

    //活动分类
    private List<ResultBean> classifies = new ArrayList<>();
    private LightLabelAdapter classifyAdapter;
    private NoScrollGridView classifyGrid;

    //是否开启报名
    private CheckBox openCheckBox;

    //参与人数
    private EditText peopleEdit;

    /**
     * Both calendars start at the current moment and change only through the picker or fillForm,
     * so validateForm depends on the blank-label checks to catch times that were never chosen.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();


    private String subjectId;
    /**
     * Built once and reused, so fields set by earlier calls, such as the classification or
     * signUpNum, remain unless a later call overwrites them.
     */
    private DetailActivities activities = new DetailActivities();

    /**
     * 初始化图片上传
     */
    private void initImageUploader() {
        // Limits the grid to MAX_IMAGE_COUNT (9) images.
        imageGrid.setup(MAX_IMAGE_COUNT, "活动创建", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the "正在上传图片" dialog that onActivityResult shows before it starts an
                // upload.
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("新增活动");
        header.setClickListener(this);
    }

    /**
     * Copies a loaded detail into the form. Times are "yyyy-MM-dd HH:mm:ss" texts (as validateForm
     * sends them); each calendar takes the time its label shows.
     */
    private void fillForm(DetailActivities detail) {
        subjectEdit.setText(detail.subject);
        if (!StringUtils.isEmpty(detail.starttime)) {
            try {
                beginCalendar.setTimeInMillis(DateUtils.toMillis(detail.starttime));
            } catch (Exception e) {
            }
            this.beginTimeText.setText(DateUtils.formatTime(DateUtils.toMillis(detail.starttime)));
        }

        if (!StringUtils.isEmpty(detail.endtime)) {
            try {
                endCalendar.setTimeInMillis(DateUtils.toMillis(detail.endtime));
            } catch (Exception e) {
            }
            this.endTimeText.setText(DateUtils.formatTime(DateUtils.toMillis(detail.endtime)));
        }

        this.contentEdit.setText(detail.content);
        // Only the exact string "1" ticks the box, and ticking it fires the listener set in
        // initView, which shows the sign-up block.
        this.openCheckBox.setChecked("1".equals(detail.signUp));

        this.peopleEdit.setText(detail.signUpNum);

        if(detail.attachid!=null && detail.attachid.size()>0){
            List<UploadImage> attachList = new ArrayList<>();
            for(String path : detail.attachid){
                UploadImage image = new UploadImage();
                image.setPath(path);
                // Progress 100 makes images that are already stored look fully uploaded in the
                // grid.
                image.setProgress(100);
                attachList.add(image);
            }
            // The rebuilt images reach the grid only when the detail also has a non-empty
            // attachkey list.
            if(detail.attachkey!=null && detail.attachkey.size()>0){
                this.imageGrid.setImages(attachList,detail.attachkey);
            }
        }

        // The code is saved here so loadClassifies can still mark the right item if the list
        // arrives after this detail; when the list is already present, the loop below marks it
        // now.
        activities.classifyCode = detail.classifyCode;
        if (this.classifies != null && this.classifies.size() > 0) {
            for (ResultBean bean : this.classifies) {
                if (bean.code.equals(detail.classifyCode)) {
                    bean.isSelect = true;
                    activities.classifyID = String.valueOf(bean.id);
                } else {
                    bean.isSelect = false;
                }
            }
            classifyAdapter.notifyDataSetChanged();
        }
    }


    private void submitActivity() {
        // validateForm both checks the inputs and fills the activities object, so nothing is sent
        // and no dialog is shown if any check fails.
        if (validateForm()) {
            showLoading("正在发布");
            SignApi.publishActivity(activities, new NetTypedCallback<JSONObject>() {
                @Override
                public void onResult(int code, JSONObject obj, String msg, int id) {
                    // The loading dialog closes whatever the outcome; code 0 means success, and
                    // any other code shows the server's message and leaves the form open.
                    dismissLoadingDialog();
                    if (code == 0) {
                        // Posts 10031 on the shared EventBus before the success toast and closing
                        // the screen.
                        EventBus.getInstance().post(10031);
                        ToastUtils.show("发布成功");
                        ActivitiesCreate.this.finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    private void showDateTimePicker(final TextView textView) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this);
        dialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // The id of the label passed in decides which calendar receives the chosen time.
                if (textView.getId() == R.id.txt_activities_begin_time) {
                    // The picker gives a 1-based month, while Calendar months start at 0, hence
                    // month - 1; the label below uses the 1-based value.
                    beginCalendar.set(year, month - 1, day, hour, minute);
                } else {
                    endCalendar.set(year, month - 1, day, hour, minute);
                }
                // Pads each part to two digits, so month 3, day 7, hour 9 and minute 5 become
                // "03", "07", "09" and "05", and the label reads "year-MM-dd HH:mm".
                DecimalFormat format = new DecimalFormat("00");
                StringBuffer sb = new StringBuffer();
                sb.append(year).append("-").append(format.format(month)).append("-")
                        .append(format.format(day)).append(" ")
                        .append(format.format(hour)).append(":").append(format.format(minute));
                textView.setText(sb.toString());
            }
        });
        dialog.show();
    }

    private void selectClassify(int position) {
        ResultBean result = this.classifies.get(position);
        // Only one classification can be selected: all are cleared, then the tapped one is marked
        // and its id and code are stored.
        for (ResultBean r : this.classifies) {
            r.isSelect = false;
        }
        result.isSelect = true;

        activities.classifyID = String.valueOf(result.id);
        activities.classifyCode = result.code;

        classifyAdapter.notifyDataSetChanged();
    }

    private void initView() {
        initHeader();

        subjectEdit = findViewById(R.id.et_activities_theme);
        contentEdit = findViewById(R.id.et_activities_content);
        peopleEdit = findViewById(R.id.et_activities_pepole);

        beginTimeText = findViewById(R.id.txt_activities_begin_time);
        endTimeText = findViewById(R.id.txt_activities_end_time);
        imageGrid = findViewById(R.id.grid_view);

        // Tapping a label opens the picker for that label through onClick.
        beginTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        openCheckBox = findViewById(R.id.cb_activities_open);
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    findViewById(R.id.ll_baoming).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.ll_baoming).setVisibility(View.GONE);
                }
            }
        });
        classifyGrid = findViewById(R.id.grid_light);
        classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClassify(position);
            }
        });
        // Runs asynchronously; classifyAdapter stays null until the response arrives.
        loadClassifies();
        findViewById(R.id.ll_submit).setOnClickListener(this);

        // Depends on onCreate having read subjectId before calling initView.
        if (!StringUtils.isEmpty(this.subjectId)) {
            ((TextView) findViewById(R.id.tv_submit)).setText("确定修改");
        }
        initImageUploader();
    }

    /**
     * Checks run in order and stop at the first failure with a toast; the shared object is filled
     * only after every check passes.
     */
    private boolean validateForm() {
        String subject = subjectEdit.getText().toString();
        if (StringUtils.isEmpty(subject)) {
            ToastUtils.show("请输入主题");
            return false;
        } else if (StringUtils.containsEmoji(subject)) {
            ToastUtils.show("主题不能包含表情字符");
            return false;
        }

        String beginTime = beginTimeText.getText().toString();
        if (StringUtils.isEmpty(beginTime)) {
            ToastUtils.show("请选择活动开始时间");
            return false;
        }

        String endTime = endTimeText.getText().toString();
        if (StringUtils.isEmpty(endTime)) {
            ToastUtils.show("请选择活动结束时间");
            return false;
        }

        // Equal times fail too, so the end must come strictly after the begin.
        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            ToastUtils.show("活动结束时间必须在活动开始时间之后");
            return false;
        }

        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入活动内容");
            return false;
        } else if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("活动内容不能包含表情字符");
            return false;
        }

        String pep = peopleEdit.getText().toString();
        if(StringUtils.isEmpty(pep)){
            // An empty people count becomes "0", and it is stored only when sign-up is ticked;
            // when it is not ticked, signUpNum keeps its earlier value.
            pep = "0";
        }
        String signUp ;
        if(this.openCheckBox.isChecked()){
            signUp = "1";
            this.activities.signUpNum = pep;
        }else{
            signUp = "0";
        }

        List<String> joinMemberIds = new ArrayList<>();
        // The member list always holds exactly one entry, the current user's id.
        joinMemberIds.add(UserSession.getUserId());   //加入自己

        activities.signUp = signUp;
        activities.joinMemberIds = joinMemberIds;
        activities.subject = subject;
        // Adds seconds, turning a label such as "… 09:05" into "… 09:05:00"; this assumes the
        // label ends in hours and minutes.
        activities.starttime = beginTime + ":00";
        activities.endtime = endTime + ":00";
        // These fields always get the same fixed values, whatever the form contains.
        activities.ruleValue = "0";
        activities.address = "a";
        activities.content = content;

        activities.type = "operating_activities";
        activities.orgId = "0";
        activities.userid = UserSession.getUserId();
        // The attachment ids are the tags the grid's adapter holds for its uploaded images.
        activities.attachid = imageGrid.adapter.getTags();

        if(!StringUtils.isEmpty(this.subjectId)){
            // The id is set only in edit mode; in create mode activities.id is left as it was.
            activities.id = this.subjectId;
        }
        return true;
    }

    private void loadActivity(String id){
        SignApi.getActivityDetail(id, new NetTypedCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities obj, String msg, int id) {
                // On any code other than 0 the form stays empty apart from a toast.
                if(code == 0){
                    fillForm(obj);
                }else{
                    ToastUtils.show(msg);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 101 is the only request code handled; selections that are empty or cancelled
                // start no upload and show no dialog.
                case 101://图片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {//关闭
            hideKeyboard();
            finish();
        } else if (id == R.id.ll_submit) {
            submitActivity();
        } else if (id == R.id.txt_activities_begin_time) {
            showDateTimePicker(beginTimeText);
        } else if (id == R.id.txt_activities_end_time) {
            showDateTimePicker(endTimeText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activities_create);
        // Must be read before initView, which uses it to relabel the submit button.
        this.subjectId = getIntent().getStringExtra("subjectId");
        initView();
        if(!StringUtils.isEmpty(this.subjectId)){
            loadActivity(this.subjectId);
        }
    }

    public void loadClassifies() {
        NflibApi.getAssistantInfo("yunyinghuodong", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian obj, String msg, int requestId) {
                if (code == 0) {
                    // Replaces the list with the server's and builds a new adapter, so selection
                    // flags set earlier on the old list are lost.
                    ActivitiesCreate.this.classifies = obj.result;
                    classifyAdapter = new LightLabelAdapter(mContext, classifies);
                    classifyGrid.setAdapter(classifyAdapter);

                    //选中分类
                    if (activities != null && !StringUtils.isEmpty(activities.classifyCode)) {
                        for (ResultBean bean : classifies) {
                            if (bean.code.equals(activities.classifyCode)) {
                                bean.isSelect = true;
                                activities.classifyID = String.valueOf(bean.id);
                            } else {
                                bean.isSelect = false;
                            }
                        }
                        classifyAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }
}
