/*
 * Collects a party points application: a date no later than today, an address, a points item, an
 * optional memo and up to nine photos, then submits them in one request. The chosen item arrives
 * through EventBus as an IntegralSourceBean.ListBean, which sets sourceId and shows its score and
 * name. The activity registers in onCreate and unregisters in onDestroy, so an item is only
 * received while it lives. Photos picked through PictureSelector are uploaded by the grid, whose
 * finish callback closes the loading dialog opened for the upload, and submitApply checks the
 * fields in order and stops at the first failure with a toast.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 党员中心=积分申请
 */
public class PartyIntegralApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the image grid as its photo limit.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Read from preferences under "partyType", empty when absent, and handed to the item selection
     * screen.
     */
    private String partyType;//党员类型
    /**
     * Set only by the EventBus handler; submitApply refuses to send while it is empty.
     */
    private String sourceId;//积分事项id
    private TextView timeView;
    private EditText addressEdit;
    private TextView sourceView;
    private TextView scoreView;//积分
    private UploadImageGridView uploadGridView;
    private LinearLayout scoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; without it the item event never
        // reaches getClickData.
        EventBusUtils.register(this);
        setContentView(R.layout.act_party_integral_apply);
        initView();
        initData();
    }

    private void initView() {
        initHeader();
        uploadGridView = findViewById(R.id.grid_view);
        timeView = findViewById(R.id.txt_integral_time);
        timeView.setOnClickListener(this);
        addressEdit = findViewById(R.id.et_integral_address);
        sourceView = findViewById(R.id.txt_integral_source);
        sourceView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        scoreView = findViewById(R.id.tv_score);
        scoreLayout = findViewById(R.id.ll_score);
    }

    private void initData() {
        partyType = PreferenceHelper.getInstance().getStringPref("partyType", "");
        uploadGridView.setup(MAX_IMAGE_COUNT, "申请加分", false);
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            // Closes the dialog that onActivityResult opens before starting an upload.
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }


    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("申请记录");
        headerView.setTitle("积分申请");
        headerView.setHeaderClickListener(this);
    }

    private void submitApply() {
        String time = timeView.getText().toString();
        if (StringUtils.isEmpty(time)) {
            ToastUtils.show("请选择时间");
            return;
        }
        // The picked year-month-day text gets a midnight time written as " 0:0:0", giving the form
        // "YYYY-MM-DD 0:0:0".
        final String timeString = time + " 0:0:0";
        String address = addressEdit.getText().toString();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show("请输入地址");
            return;
        }
        // Address and memo pass the same special-character check; the memo may be empty but the
        // address may not.
        if (StringUtils.hasSpecialChar(address)) {
            ToastUtils.show("地址中不能含有特殊字符");
            return;
        }
        if (StringUtils.isEmpty(sourceId)) {
            ToastUtils.show("请选择积分事项");
            return;
        }
        String memo = ((EditText) findViewById(R.id.txt_integral_memo)).getText().toString();
        if (StringUtils.hasSpecialChar(memo)) {
            ToastUtils.show("备注说明不能有特殊字符");
            return;
        }
        //图片
        List<String> photoList = uploadGridView.adapter.getTags();
        showLoading();
        // The item name and score are sent as their displayed texts, so the score is whatever
        // getClickData last wrote, including a doubled value.
        PartyApi.applyIntegral(timeString, address, sourceId, sourceView.getText().toString(), scoreView.getText().toString(), memo, photoList, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils.show("提交申请成功");
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 接收带过来的数据
     */
    @Subscribe
    public void getClickData(IntegralSourceBean.ListBean info) {
        // sourceId and the score row's visibility are set first. A score that is not a number
        // throws inside the try below, so the id is kept and the row shown, but the score text
        // stays as before.
        if (info != null) {
            sourceId = info.id;
            String points = info.score;
            scoreLayout.setVisibility(View.VISIBLE);
            try {
                // The sign picks the colour: a negative score shows green, and zero or positive
                // shows red; the text is the same in both branches.
                if (Double.valueOf(points) < 0) {
                    scoreView.setText("" + info.score);
                    scoreView.setTextColor(mContext.getResources().getColor(R.color.Green));
                } else {
                    scoreView.setText(info.score);
                    scoreView.setTextColor(mContext.getResources().getColor(R.color.red));
                }
                // A non-empty doublescore replaces the text but not the colour, which follows
                // score; for example score "-2" with doublescore "4" shows 4 in green.
                if (!StringUtils.isEmpty(info.doublescore)) {
                    if (Double.valueOf(info.doublescore) < 0) {
                        scoreView.setText("" + info.doublescore);
                    } else {
                        scoreView.setText(info.doublescore);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // An empty name leaves the previous item name on screen while the id has already
            // changed.
            if (!StringUtils.isEmpty(info.name)) {
                sourceView.setText(info.name);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101, the multi-image picker, is handled; an empty selection starts no
        // upload and no loading dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //多选
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() <= 0)
                        return;
                    showLoading("正在上传图片");
                    uploadGridView.uploadImages(selectList);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_submit) {
            //提交申请
            submitApply();
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            //申请记录
            AppRouter.openWebPage(AppConfig.getApplyRecordUrl(), "申请记录");
        } else if (v.getId() == R.id.txt_integral_address) {
            AppRouter.openAddressSelect(mContext, "asset_apply", "选地址");
        } else if (v.getId() == R.id.txt_integral_source) {
            //选择积分事项
            PartyNavigator.selectIntegralSource(PartyIntegralApplyActivity.this, partyType);
        } else if (v.getId() == R.id.txt_integral_time) {
            DateSelectDialog dateDialog = new DateSelectDialog(this);
            dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {

                @Override
                public void onDateSelect(int startYear, int startMonth, int startDay) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar months are 0-based, so one is added to compare with the picker's
                    // 1-based month. Picking today passes, while tomorrow is rejected by the check
                    // below.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DATE);

                    // A later year, or a day later than today within the current year, is
                    // rejected, and the time field keeps its previous text.
                    if (startYear > year || startYear == year && (startMonth > month || startMonth == month && startDay > day)) {
                        ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                    } else {
                        // Month and day are zero-padded, so month 3 and day 7 give "03" and "07".
                        DecimalFormat df = new DecimalFormat("00");
                        String monthText = df.format(startMonth);
                        String dayText = df.format(startDay);
                        String dateString = startYear + "-" + monthText + "-" + dayText;
                        timeView.setText(dateString);
                    }
                }
            });
            dateDialog.show();
        }
    }


}
