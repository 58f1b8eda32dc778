/*
 * A screen for composing one support record, either a household visit record (type "4") or a daily
 * work log (type "5"), then submitting it. onCreate reads the type, the allowed year and months,
 * and an optional household name and ID card from the launching Intent. It then builds the views
 * and shows or hides the household and village rows by type. The household list is loaded from the
 * network, and images are uploaded through the grid. On "完成", the header's right button, the
 * fields are checked in a fixed order and PovertyApi.submitRecord is called. On success the screen
 * may also publish to the circle through RecordPresenter, whose onResult closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TimePickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.contract.PovertyContract;
import com.lanvatia.poverty.presenter.RecordPresenter;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.model.RecordKqPutEvent;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布记录
 */
public class PutRecordSignActivity extends BaseActivity implements View.OnClickListener, PovertyContract.View {
    private LinearLayout poormanLayout;
    private LinearLayout poorvillageLayout;
    private TextView poormanText;
    private TextView poorvillageText;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private LightLabelAdapter helper;
    private TextView timeText;
    private TextView locationText;
    private Activity activity;

    /**
     * Passed to imageGrid.setup in initData as the most images the grid accepts.
     */
    private int maxImages = 4;
    /**
     * Household names, in the order the server returned them; the picker's position indexes into
     * this list.
     */
    private ArrayList<String> xzPoorman;
    /**
     * Maps a household name to its ID card. A repeated name keeps only the last card put for it.
     */
    private HashMap<String, String> xzPoormanIdCard;
    private List<ResultBean> resultList = new ArrayList<>();
    String infoType = "";// 4 走访记录 5 工作日志
    private HeaderView header;
    private CheckBox circleCheckBox;
    /**
     * Strings from the Intent, parsed with Integer.valueOf when the time picker opens, so they
     * must hold plain integers by then.
     */
    private String year, startMonth, endMonth;
    private PovertyRecordInfo.ListBean recordInfo;
    private RecordPresenter presenter;
    private String idCard;
    private String name;
    private String villageCode; // 驻村地点code

    /**
     * Must run after initView, because it dereferences the view fields. It also needs idCard
     * already read from the Intent.
     */
    private void bindClickListeners() {
        timeText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        poorvillageText.setOnClickListener(this);
        // The household picker is wired only when no ID card came in. A household fixed by the
        // caller cannot be changed here.
        if (StringUtils.isEmpty(idCard)) {
            poormanText.setOnClickListener(this);
        }
    }

    /**
     * GPS
     */
    boolean gpsEnabled = false;

    /**
     * Only prompts the user. The screen stays usable and the choice is not re-checked after
     * returning from the system settings page.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否开启GPS获得更加准确的信息？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * The right-hand text doubles as the submit button; onClick matches it by the id
     * txt_header_right.
     */
    private void initHeader() {
        header = findViewById(R.id.header);
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
        header.setRightSecondText("完成");
    }

    /**
     * Needs imageGrid from initView. It resets both household collections before any network fill.
     */
    private void initData() {
        xzPoorman = new ArrayList<>();
        xzPoormanIdCard = new HashMap<>();

        // The household list is fetched only for visit records that arrived without an ID card,
        // since only then is the picker reachable.
        if ("4".equals(infoType)) {
            if (StringUtils.isEmpty(idCard)) {
                loadPovertyList();
            }
        } else if ("5".equals(infoType)) {
        }

        // 图片附件
        imageGrid.setup(maxImages, "精准扶贫", false);
        // Closes the "正在上传图片" loading dialog opened in onActivityResult once the grid finishes
        // uploading.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Only looks up views and seeds text. The location shows the address held in
     * UserSession.position, and the household row shows the name extra.
     */
    private void initView() {
        imageGrid = findViewById(R.id.noscrollgridview);
        timeText = findViewById(R.id.tv_time);
        locationText = findViewById(R.id.tv_location);
        locationText.setText(UserSession.position.address);
        poormanText = findViewById(R.id.tv_poorman);
        poormanText.setText(name);
        poormanLayout = findViewById(R.id.ll_poorman);
        poorvillageLayout = findViewById(R.id.ll_poorvillage);
        poorvillageText = findViewById(R.id.tv_poorvillage);
        contentEdit = findViewById(R.id.edit_content);
        circleCheckBox = findViewById(R.id.cb_circle);
    }

    /**
     * 获取选择的贫困户
     */
    private void loadPovertyList() {
        // Runs asynchronously, so the picker list stays empty until this callback fills it.
        // Opening the picker earlier shows no options.
        PovertyApi.getPovertyByMobile(UserSession.getMobile(), new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String msg, int id) {
                if (errno == 0) {
                    try {
                        // A null or empty response object is treated as "no paired households" and
                        // leads to the else branch.
                        if (object != null && !object.isEmpty()) {
                            JSONArray jsonArray = object.getJSONArray("poverty");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject household = jsonArray.getJSONObject(i);
                                String householdName = household.getString("name");
                                xzPoorman.add(householdName);
                                String idCard = household.getString("idCard");
                                xzPoormanIdCard.put(householdName, idCard);
                            }
                            // This assigns the field, not the loop-local idCard. The name from the
                            // Intent is resolved to a card, and the field becomes null when that
                            // name is not among the returned households.
                            idCard = xzPoormanIdCard.get(name);
                            // A name that was supplied but is not found means the caller's
                            // household does not match the server list, so the user is sent to the
                            // pairing page.
                            if (!StringUtils.isEmpty(name) && idCard == null) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 2);
                                confirmDialog.setConfirmButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        PovertyNavigator.openBindPoverty(activity);
                                    }
                                });
                                confirmDialog.setMessage("贫困户信息异常，请重新填写贫困户资料");
                                confirmDialog.show();
                            }
                        } else {
                            // With no households there is nothing to pick. Confirming closes this
                            // screen and opens the pairing page.
                            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 2);
                            confirmDialog.setConfirmButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                    PovertyNavigator.openBindPoverty(activity);
                                }
                            });
                            confirmDialog.setMessage("您还没有结对贫困户，请先去结对相关贫困户。");
                            confirmDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.showToast(activity, msg);
                }
            }
        });
    }

    // 设置上传信息类型
    private void setupByInfoType() {
        // The two branches are independent and match different strings. Any other type value
        // leaves both rows visible and the title unset.
        if ("5".equals(infoType)) {
            poormanLayout.setVisibility(View.GONE);
            header.setTitle("工作日志");
            // The village name and code are prefilled from preferences keyed "invillage_name" and
            // "invillage_code", each defaulting to an empty string. With an empty code, submit
            // stops at the village check.
            poorvillageText.setText(PreferenceHelper.getInstance().getStringPref("invillage_name", ""));
            poorvillageText.setSelected(true);
            villageCode = PreferenceHelper.getInstance().getStringPref("invillage_code", "");
            contentEdit.setMaxLength(500);
            contentEdit.setHint("请填写当天帮扶工作日志,限500字");
        }

        if ("4".equals(infoType)) {
            poorvillageLayout.setVisibility(View.GONE);
            header.setTitle("走访记录");
            contentEdit.setMaxLength(500);
            contentEdit.setHint("请填写当天帮扶走访记录,限500字");
        }

    }

    /**
     * Callback from RecordPresenter after publishing to the circle. The screen closes whether or
     * not the publish succeeded, and msg is not shown.
     */
    @Override
    public void onResult(boolean b, String msg) {
        dismissLoadingDialog();
        finish();
    }


    /**
     * 设置下拉菜单
     */
    public void showPovertyPicker(final TextView textView, final ArrayList<String> options) {
        // Any exception while building or showing the picker is only printed, so the tap simply
        // does nothing visible.
        try {
            OptionPickerDialog optionsPickerView = new OptionPickerDialog(activity, options);
            hideKeyboard();
            optionsPickerView.show();
            optionsPickerView.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int pos) {
                    textView.setText(options.get(pos));
                    // The position is read against xzPoorman rather than options. The two are the
                    // same list when called from onClick.
                    String householdName = xzPoorman.get(pos);
                    textView.setText(householdName);
                    // The id card follows the household that was picked last.
                    idCard = xzPoormanIdCard.get(householdName);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10 is treated as the village page's reply, whatever the request code.
        // It supplies the name extra for display and the id extra as villageCode.
        if (resultCode == 10) {// 驻村地点 返回处理
            poorvillageText.setText(data.getStringExtra("name"));
            villageCode = data.getStringExtra("id");
        }
        // Request code 101 is handled as a picture-selector result. An empty selection starts no
        // upload and opens no dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList != null && resultList.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(resultList);
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is routed by view id: back, time, village, submit, and household.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_time) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(this);
            // Both year bounds are the same value, so only one year can be chosen, within months
            // startMonth to endMonth. A missing or non-numeric extra makes Integer.valueOf throw
            // here, outside any try.
            timePickerDialog.setYearRange(Integer.valueOf(year), Integer.valueOf(year));
            timePickerDialog.setMonthRange(Integer.valueOf(startMonth), Integer.valueOf(endMonth));
            timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(int year, int month, int day, int hour, int minute) {
                    // The choice is re-checked against the allowed year. Any other year only shows
                    // a toast and leaves the time text unchanged.
                    if (PutRecordSignActivity.this.year.equals(String.valueOf(year))) {
                        // Pads each field to two digits. For example, month 3, day 7, 9:05 gives
                        // "<year>-03-07 09:05", which is the string later sent as the record time.
                        DecimalFormat df = new DecimalFormat("00");//使用DecimalFormat来进行时间格式的保留整数位数
                        timeText.setText(year + "-" + df.format(month) + "-" + df.format(day) + " " + df.format(hour) + ":" + df.format(minute));
                    } else {
                        ToastUtils2.show("您所选的时间错误。应为" + PutRecordSignActivity.this.year + "年" + PutRecordSignActivity.this.startMonth + "月");
                    }
                }
            });
            timePickerDialog.show();
        } else if (id == R.id.tv_poorvillage) { //选择驻村地点
            // The village page is opened by AppRouter. Its answer comes back through
            // onActivityResult with result code 10.
            AppRouter.openPage(activity, "asset", "驻村地点");
        } else if (id == R.id.txt_header_right) {
            try {
                String content = contentEdit.getContent();
                String time = timeText.getText().toString();
                // The grid's uploaded image keys are read at submit time. Images still uploading
                // are not yet in this list.
                List beans = imageGrid.adapter.getImageKeys();
                // Checks run in this order and stop at the first failure, so the image check wins
                // over every other message.
                if (beans == null || beans.size() == 0) {
                    ToastUtils2.showToast(activity, "请至少发布一张图片");
                    return;
                }
                // For a visit record, idCard may come from the Intent, from the name lookup in
                // loadPovertyList, or from the picker.
                if ("4".equals(infoType) && StringUtils.isEmpty(idCard)) {
                    ToastUtils2.showToast(activity, "请选择被帮扶对象");
                    return;
                }

                if ("5".equals(infoType) && StringUtils.isEmpty(villageCode)) {
                    ToastUtils2.showToast(activity, "请选择驻村地点");
                    return;
                }

                // This runs after the type-specific checks. A null or empty type fails both equals
                // tests above and is caught only here.
                if (StringUtils.isEmpty(infoType)) {
                    ToastUtils2.showToast(activity, "请选择帮扶类型");
                    return;
                }
                if (StringUtils.isEmpty(time)) {
                    ToastUtils2.showToast(activity, "请选择打卡时间");
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils2.showToast(activity, "请输入内容");
                    return;
                }
                if (StringUtils.containsEmoji(content)) {
                    ToastUtils2.showToast(activity, "不能包含表情");
                    return;
                }

                // On success this dialog is closed either by onResult or by finish. On failure it
                // is dismissed in the else branch.
                showLoading("正在发布");

                // For both types, idCard, villageCode and the displayed village name are all sent,
                // even when the matching row is hidden.
                PovertyApi.submitRecord(infoType, time, content, beans, idCard, villageCode, poorvillageText.getText().toString(),
                        new NetCallback() {
                            @Override
                            public void onResponse(int errno, JSONObject object, String msg, int id) {
                                if (errno == 0) {
                                    // Sets an "isPut" flag in preferences and posts a
                                    // RecordKqPutEvent with the screen's year and start month, so
                                    // other components can react to a new record.
                                    PreferenceHelper.getInstance().putBooleanPref("isPut", true);
                                    EventBusUtils.post(new RecordKqPutEvent(year, startMonth));
                                    if (circleCheckBox.isChecked()) {
                                        // The circle post uses the village code stored in
                                        // preferences, not villageCode from this screen, and
                                        // passes the same image keys.
                                        String cityCode = PreferenceHelper.getInstance().getStringPref("invillage_code", "");
                                        presenter.publishToCircle(cityCode, content, infoType, beans, null);
                                    } else {
                                        // Without the circle option the screen closes right after
                                        // the record is saved.
                                        finish();
                                    }
                                } else {
                                    // On a server error the screen stays open with all inputs
                                    // kept, so the user can retry.
                                    dismissLoadingDialog();
                                    ToastUtils2.showToast(activity, msg);
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_poorman) { //选择贫困人
            // The household row only reaches here when bindClickListeners wired it, which means no
            // ID card came in.
            showPovertyPicker(poormanText, xzPoorman);
        }


    }

    /**
     * The order of the init calls matters. Views must exist before listeners are bound, initData
     * needs the image grid, and setupByInfoType needs the header and the row layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_signrecord);
        activity = this;
        Intent intent = getIntent();
        infoType = intent.getStringExtra("infotype");
        year = intent.getStringExtra("year");
        startMonth = intent.getStringExtra("startmonth");
        endMonth = intent.getStringExtra("endmonth");
        idCard = intent.getStringExtra("idcard");
        name = intent.getStringExtra("name");
        presenter = new RecordPresenter(this);


        initHeader();
        initView();
        bindClickListeners();
        // The GPS prompt is shown before any data loads. It does not wait for the user's answer.
        checkGpsEnabled();
        initData();
        setupByInfoType();
    }

    /**
     * Left empty. The presenter is created directly in onCreate instead.
     */
    @Override
    public void initPresenter() {

    }
}
