/*
 * Collects a village happy-event post: title, start date (with a Chinese calendar date shown
 * alongside), template, address, details and uploaded images. The template comes back from the
 * template picker through onActivityResult with request code 0, and picked photos come back with
 * request code 101 and are uploaded by the image grid. Submitting validates the form, writes it
 * into the shared DetailActivities object and posts it with SignApi.publishActivity; on success it
 * broadcasts event 10042 and closes. Preview instead fills the same object without validation and
 * opens the template page with it as JSON.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.ChineseDateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 上传村有喜事
 */

public class VillageGoodThingCreateActivity extends BaseActivity {


    private TextView beginTimeView;
    private TextView modelView;
    private TextView dateView;
    private TextView hometownView;
    private EditText themeEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    /**
     * One object shared by submit and preview; each writes its fields over the previous values.
     */
    private DetailActivities activity = new DetailActivities();
    private UploadImageGridView imageGrid;

    private Calendar calendar = Calendar.getInstance();
    /**
     * Null until a template is picked. Submit requires it; preview falls back to template code
     * "chunjie".
     */
    private ResultBean model; //活动模页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_good_activities_create);
        initView();
    }

    //提交数据校验
    private boolean validateInput() {
        // Checks run in form order, and the first failure shows a toast and returns false. The
        // activity is written only after every check passes.
        String theme = themeEdit.getText().toString();
        if (StringUtils.isEmpty(theme)) {
            ToastUtils.show("请输入标题");
            return false;
        }
        if (StringUtils.containsEmoji(theme)) {
            ToastUtils.show("标题不能包含表情字符");
            return false;
        }
        String beginTime = beginTimeView.getText().toString();
        if (StringUtils.isEmpty(beginTime)) {
            ToastUtils.show("请选择开始时间");
            return false;
        }
        if (model == null) {
            ToastUtils.show("请选择模版");
            return false;
        }

        String address = addressEdit.getText().toString();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show("请输入举办地点");
            return false;
        }
        if (StringUtils.containsEmoji(address)) {
            ToastUtils.show("举办地点不能包含表情字符");
            return false;
        }
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show("请输入详情");
            return false;
        }
        if (StringUtils.containsEmoji(content)) {
            ToastUtils.show("详情不能包含表情字符");
            return false;
        }
        activity.subject = theme;
        // The picked date string gets " 0:0:0" appended, and the end time is set to the same
        // value.
        activity.starttime = beginTime + " 0:0:0";
        activity.endtime = activity.starttime;
        activity.templateCode = model.code;

        activity.address = address;
        activity.type = "cunyouxishi";
        activity.signUp = "0";
        activity.ruleValue = "0";
        activity.morgId = "0";
        activity.orgId = "0";
        activity.content = content;
        activity.userid = UserSession.getUserId();
        // Attachment ids come from the captions held by the image grid's adapter.
        activity.attachid = imageGrid.adapter.getCaptions();

        return true;
    }

    /**
     * Builds the preview object without any checks. Unlike submit, it appends " 0:0" to the date,
     * sets the nickname and leaves templateCode and endtime as they were.
     */
    private void fillActivity() {
        String title = themeEdit.getText().toString();
        activity.subject = title;
        // The local variable holds the start date text first and the address text afterwards.
        String address = beginTimeView.getText().toString();
        activity.starttime = address + " 0:0";
        address = addressEdit.getText().toString();
        activity.address = address;
        String content = contentEdit.getText().toString();
        activity.content = content;
        activity.type = "cunyouxishi";
        activity.signUp = "0";
        activity.ruleValue = "0";
        activity.morgId = "0";
        activity.orgId = "0";
        activity.userid = UserSession.getUserId();
        activity.nickname = UserSession.getNickname();
        activity.attachid = imageGrid.adapter.getCaptions();
    }

    private void initUpload() {
        imageGrid.setup(9, "村有喜事发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog opened when an upload starts in onActivityResult.
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        // An optional title extra is appended after "发布".
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headView.setTitle("发布");
        } else {
            headView.setTitle("发布" + title);
        }

        headView.setClickListener(this);
        headView.setRightSecondText("预览");
    }

    private void initView() {
        initHeader();
        beginTimeView = findViewById(R.id.txt_activities_begin_time);
        modelView = findViewById(R.id.txt_activities_model);
        dateView = findViewById(R.id.txt_activities_chinese_date);
        hometownView = findViewById(R.id.txt_activities_hometown);
        // Hometown, nickname and mobile come straight from the session for display.
        hometownView.setText(UserSession.getHomeTownName());
        TextView nameView = findViewById(R.id.txt_activities_name);
        nameView.setText(UserSession.getNickname());
        TextView mobileView = findViewById(R.id.txt_activities_mobile);
        mobileView.setText(UserSession.getMobile());

        imageGrid = findViewById(R.id.grid_view);
        themeEdit = findViewById(R.id.et_activities_theme);
        addressEdit = findViewById(R.id.et_activities_address);
        contentEdit = findViewById(R.id.et_activities_content);

        beginTimeView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        initUpload();
    }

    /**
     * The loading dialog appears only after validation passes, and the callback dismisses it
     * whatever the result.
     */
    private void submit() {
        if (validateInput()) {
            showLoading("正在发布");
            SignApi.publishActivity(activity, new NetTypedCallback<JSONObject>() {
                @Override
                public void onResult(int errorNo, JSONObject response, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        ToastUtils.show("发布成功");

                        // The event is posted before finish so that listeners are told of the new
                        // post while this screen closes.
                        EventBus.getInstance().post(10042);

                        finish();
                    } else {
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * The same monthOfYear value goes to Calendar.set and into the text. For example, year, 3 and
     * 5 give "year-03-05", since DecimalFormat("00") pads single digits.
     */
    private void showDatePicker(final TextView view) {
        final DateSelectDialog dateSelectDialog = new DateSelectDialog(VillageGoodThingCreateActivity.this);
        dateSelectDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                DecimalFormat df = new DecimalFormat("00");
                String dateString = year + "-" + df.format(monthOfYear) + "-" + df.format(dayOfMonth);
                view.setText(dateString);

                // The Chinese calendar date is built from the same three numbers and shown in its
                // own view.
                String chineseDate = ChineseDateUtils.format(String.valueOf(year), String.valueOf(monthOfYear), String.valueOf(dayOfMonth));
                dateView.setText(chineseDate);
            }
        });

        dateSelectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled picker leaves the current template
        // and images unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 101:
                    // Photo picker result; an empty selection starts no upload and shows no
                    // loading dialog.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(result);

                    }
                    break;
                case 0:
                    // Template picker result; the name is shown only when a model came back.
                    model = data.getParcelableExtra("model");   //获取单个模板
                    if (model != null) {
                        modelView.setText(model.name);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            // The focused view supplies the window token that the input method manager needs;
            // without a focused view, the screen just closes.
            View view = getCurrentFocus();

            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            fillActivity();
            // Preview sends the current form as JSON to the template page.
            AppRouter.openPostPage(UrlBuilder.buildTemplateUrl(model != null ? model.code : "chunjie"), JSON.toJSONString(activity));
        } else if (v.getId() == R.id.txt_activities_begin_time) {
            showDatePicker((TextView) v);

        } else if (v.getId() == R.id.txt_activities_model) {  //模版修改
            // Request code 0 here is the case that onActivityResult reads the chosen template
            // from.
            ModuleRouter.openTemplateSelect(mContext, 0);

        } else if (v.getId() == R.id.ll_submit) {
            submit();
        }

    }
}
