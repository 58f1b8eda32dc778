/*
 * Collects a party member's request for extra points: a date from a dialog, a typed address, a
 * points item chosen on another screen, an optional note and uploaded photos. It sends them with
 * PartyApi.applyIntegral. onCreate inflates the layout, then initView binds the views and click
 * listeners, then initData prepares the photo grid; initData relies on the grid that initView
 * found, so the two cannot be swapped. Results from other screens arrive in onActivityResult and
 * are kept in the view texts and in selectedSource, which submit reads back. A loading dialog is
 * opened before each upload or request and closed in its callback.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 党员端－申请加分
 */

public class PartyIntegralApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the photo grid's init as its maximum count.
     */
    private static final int maxPhotoCount = 9;

    private UploadImageGridView imageGridView;
    private TextView timeView;
    private TextView sourceView;
    private EditText addressView;
    /**
     * Set only by a result with request code 0 and null until then, which submit treats as no item
     * chosen.
     */
    private IntegralSourceBean.ListBean selectedSource ;

    private void initHeader() {
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setRightSecondText("申请记录");
        headView.setTitle("积分申请");
        headView.setHeaderClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so a single tap shows only one
     * toast: date chosen, address present, address free of special characters, item chosen, note
     * free of special characters. The note has no emptiness check, only the character check.
     */
    private void submit(){
        String time = timeView.getText().toString();
        if (StringUtils.isEmpty(time)){
            ToastUtils.show("请选择时间");
            return;
        }

        // The picker fills the text as year-MM-dd, so a pick of month 3 day 7 is sent as that date
        // followed by " 0:0:0", midnight of the chosen day.
        String timeTemp = time + " 0:0:0";

        String address = addressView.getText().toString();
        if (StringUtils.isEmpty(address)){
            ToastUtils.show("请输入地址");
            return;
        }
        if (StringUtils.hasSpecialChar(address)){
            ToastUtils.show("地址中不能含有特殊字符");
            return;
        }

        if (selectedSource == null){
            ToastUtils.show("请选择积分事项");
            return;
        }

        EditText memoEdit = findViewById(R.id.txt_integral_memo);
        String memo = memoEdit.getText().toString();
        if (StringUtils.hasSpecialChar(memo)){
            ToastUtils.show("备注说明不能有特殊字符");
            return;
        }

        // Read from the grid's adapter at submit time and passed unchanged as the last data
        // argument of the request.
        List<String> captions =imageGridView.adapter.getCaptions();

        showLoading();
        PartyApi.applyIntegral(timeTemp,address,selectedSource.id,memo,captions, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int total) {
                dismissLoadingDialog();
                // Code 0 is success and closes the screen; any other code shows the server's
                // message and keeps the form filled so the user can retry.
                if (code == 0){
                    ToastUtils.show("提交申请成功");
                    finish();
                }else{
                    ToastUtils.show(msg);
                }
            }
        });

    }

    private void initData() {
        imageGridView.init(maxPhotoCount, "申请加分", false);

        // Closes the "uploading images" dialog opened in onActivityResult once the grid reports
        // that the upload has finished.
        imageGridView.setUploadFinishListener(new UploadImageGridView.OnUploadFinishListener() {
            @Override
            public void onFinish() {
                dismissLoadingDialog();

            }
        });
    }

    private void initView() {
        initHeader();
        imageGridView = findViewById(R.id.grid_view);

        timeView = findViewById(R.id.txt_integral_time);
        timeView.setOnClickListener(this);

        addressView = findViewById(R.id.et_integral_address);

        sourceView = findViewById(R.id.txt_integral_source);
        sourceView.setOnClickListener(this);

        findViewById(R.id.ll_submit).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns change nothing, leaving earlier picks in place.
        if (resultCode != RESULT_OK) return;


        if (requestCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only a non-empty pick starts an upload and opens its loading dialog.
            if (selectList != null && selectList.size() > 0) {

                showLoading("正在上传图片");
                imageGridView.uploadImages(selectList);
            }
        }else if (requestCode == 0){
            // Request code 0 carries the chosen points item as a serializable extra named
            // "select"; its name is shown and the object is kept for submit.
            IntegralSourceBean.ListBean selected = (IntegralSourceBean.ListBean) data.getSerializableExtra("select");
            sourceView.setText(selected.name);
            selectedSource = selected;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left: //返回
                finish();
                break;
            case R.id.txt_integral_address: //选地址
                AppRouter.startSelectAddress(mContext, "asset_apply", "选地址");
                break;
            case R.id.txt_integral_time: //选时间

                DatePickerDialog dateDialog = new DatePickerDialog(this);
                dateDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // Calendar months are 0-based, hence the +1 before comparing with the
                        // picker's month. Example: if today is month 5 day 10, then month 5 day 11
                        // is rejected, while month 4 day 30 of the same year, or any date in an
                        // earlier year, passes.
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH)+ 1;
                        int currentDay = calendar.get(Calendar.DATE);
                        if (year>currentYear){
                            ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                            return;
                        }
                        if (year==currentYear){
                            if (month>currentMonth){
                                ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                                return;
                            }
                            if (month==currentMonth){
                                if (day>currentDay){
                                    ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                                    return;
                                }
                            }
                        }


                        // Two-digit padding turns month 3 and day 7 into 03 and 07.
                        DecimalFormat format = new DecimalFormat("00");
                        String date = String.valueOf(year) + "-" + format.format(month) + "-" + format.format(day);
                        timeView.setText(date);
                    }
                });
                dateDialog.show();
                break;
            case R.id.txt_header_right: //申请记录
                // The right header text opens the application history as a web page.
                AppRouter.startWebView(ApiUrls.getApplyRecordUrl(), "申请记录");
                break;
            case R.id.txt_integral_source: //选事项
                PartyMemberActions.startIntegralSourceSelect(this);
                break;
            case R.id.ll_submit: //提交数据
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_party_integral_apply);

        initView();

        initData();

    }
}
