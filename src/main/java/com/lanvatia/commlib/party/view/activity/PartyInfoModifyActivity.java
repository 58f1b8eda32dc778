/*
 * Edits a party member's basic record. The member id from the launching intent loads the record
 * into the form, and the user changes the phone, nation, two dates, free-text fields and the
 * avatar. The save button then sends one PartyDetailInfo to the server. That object is shared
 * state filled from three places: the load callback (manager contact, dates), the pickers and
 * upload callback (dates, photo key), and submitModify, which copies the editable fields last. The
 * avatar is its own round trip (camera or gallery result, then upload), and the returned image key
 * waits in that object until save, while a successful save posts RefreshEvent and closes the
 * screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.party.model.PartyDetailInfo;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.party.popup.ModifyPartyInfoDialog;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriPathUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ListSelectDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 模块： 党员信息修改 Activity
 */
@RuntimePermissions
public class PartyInfoModifyActivity extends BaseActivity {
    private HeaderView headerView;
    private ImageView userFaceView;//头像
    private LinearLayout modifyFaceLayout;//修改头像
    private TextView realNameView;//姓名
    private TextView idCardView;//身份证号
    private EditText phoneEdit;//手机号
    private TextView nationView;//民族
    private LinearLayout nationLayout;
    private TextView applyPartyDateView;//入党时间
    private LinearLayout applyPartyDateLayout;
    private EditText sponsorEdit;//入党介绍人
    private TextView becomeDateView;//转正时间
    private LinearLayout becomeDateLayout;
    private EditText partyJobEdit;//党内职务
    private EditText homeAddressEdit;//居住地址
    private EditText workJobEdit;//工作职务
    private EditText workUnitEdit;//工作单位
    private TextView flowSituationView;//流动党员(党员状态)
    /**
     * Set by takePhoto just before the camera starts, and read back in onActivityResult for
     * request code 15, because the camera writes the picture to this location instead of returning
     * it.
     */
    private Uri imageUri;
    /**
     * Read from the "id" extra when the record loads; the same value is sent as partyMemberId on
     * save, so a missing extra gives a null id in both calls.
     */
    private String memberId;
    /**
     * Only this object is sent on save. Of the loaded record, only the manager contact and the
     * dates are copied into it. Its dates are epoch milliseconds held as strings.
     */
    private PartyDetailInfo detailInfo = new PartyDetailInfo();//传给服务器的日期格式是毫秒的时间戳
    /**
     * Holds the nation chosen last: first the loaded record's value, then the id of any picked
     * dictionary entry. Save copies it only when non-empty.
     */
    private String nationId;//民族id
    /**
     * Both calendars start at the current time. A date that was never loaded or picked is not
     * taken from them on save.
     */
    private Calendar applyPartyCalendar = Calendar.getInstance();//入党时间
    private Calendar becomeCalendar = Calendar.getInstance();//转正时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partyinfo_modify);
        // Views must be bound before loading starts, because the load callback writes straight
        // into them.
        initView();
        loadDetailInfo();
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("基本信息");
        headerView.setRightSecondText("保存");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);
        userFaceView = findViewById(R.id.img_party_userface);
        modifyFaceLayout = findViewById(R.id.llayout_modify_face);
        realNameView = findViewById(R.id.txt_realname);
        idCardView = findViewById(R.id.txt_id_card);
        phoneEdit = findViewById(R.id.et_phone);
        nationView = findViewById(R.id.txt_nation);
        nationLayout = findViewById(R.id.ll_nation);
        applyPartyDateView = findViewById(R.id.txt_apply_partydate);
        applyPartyDateLayout = findViewById(R.id.ll_apply_partydate);
        sponsorEdit = findViewById(R.id.txt_sponsor);
        becomeDateView = findViewById(R.id.txt_becomedate);
        becomeDateLayout = findViewById(R.id.ll_becomedate);
        partyJobEdit = findViewById(R.id.txt_partyjob);
        homeAddressEdit = findViewById(R.id.txt_homeaddress);
        workJobEdit = findViewById(R.id.txt_workjob);
        workUnitEdit = findViewById(R.id.txt_workunit);
        flowSituationView = findViewById(R.id.txt_flowstation);

        nationLayout.setOnClickListener(this);
        realNameView.setOnClickListener(this);
        idCardView.setOnClickListener(this);
        applyPartyDateLayout.setOnClickListener(this);
        becomeDateLayout.setOnClickListener(this);
        modifyFaceLayout.setOnClickListener(this);

    }

    private void loadDetailInfo() {
        memberId = getIntent().getStringExtra("id");
        PartyApi.getPartyMemberInfo(memberId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject d, String msg, int id) {
                if (code == 0) {
                    // The record sits under "baseinfo". This object is only read here and never
                    // sent, so a field not copied into detailInfo below is not sent back unless
                    // the user changes it on this screen.
                    PartyDetailInfo info = d.getJSONObject("baseinfo").toJavaObject(PartyDetailInfo.class);
                    if (!StringUtils.isEmpty(info.photo)) {
                        // The stored photo is only displayed; detailInfo.photo stays unset until a
                        // new upload succeeds.
                        ImageLoader2.loadImage(info.photo, mContext, userFaceView);
                    }
                    nationId = info.nationId;
                    detailInfo.managerName = info.managerName;
                    detailInfo.managerMobile = info.managerMobile;

                    realNameView.setText(info.name);
                    idCardView.setText(info.idcard);
                    phoneEdit.setText(info.mobile);
                    nationView.setText(info.nation);
                    flowSituationView.setText(info.flowSituation);
                    // The date arrives as epoch milliseconds in a string. Formatting and parsing
                    // share one try block, so a value that fails leaves the calendar and the
                    // detailInfo date unset, and the error is dropped silently.
                    if (!StringUtils.isEmpty(info.applyPartyDate)) {
                        try {
                            applyPartyDateView.setText(DateUtils.formatDate(info.applyPartyDate));
                            applyPartyCalendar.setTimeInMillis(Long.parseLong(info.applyPartyDate));
                            // Setting this marks the date as known, which is what makes save take
                            // it from the calendar later.
                            detailInfo.applyPartyDate = info.applyPartyDate;
                        } catch (Exception e) {
                        }
                    }
                    // Same handling as the join date above, for becomeDate and becomeCalendar.
                    if (!StringUtils.isEmpty(info.becomeDate)) {
                        try {
                            becomeDateView.setText(DateUtils.formatDate(info.becomeDate));
                            becomeCalendar.setTimeInMillis(Long.parseLong(info.becomeDate));
                            detailInfo.becomeDate = info.becomeDate;
                        } catch (Exception e) {
                        }
                    }
                    sponsorEdit.setText(info.sponsor);
                    partyJobEdit.setText(info.presentPartyJob);
                    homeAddressEdit.setText(info.residentArea);
                    workJobEdit.setText(info.presentWorkJob);
                    workUnitEdit.setText(info.presentWorkUnit);

                } else {
                    // On a failed load the form stays empty and detailInfo gets no dates or
                    // manager contact, yet the save button still works.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // HeaderView forwards its clicks here through setHeaderClickListener(this), so the header
        // ids share this dispatcher with the form rows.
        if (v.getId() == R.id.txt_header_left) {//返回
            finish();
        } else if (v.getId() == R.id.txt_header_right) {//保存按钮，提交修改
            submitModify();
        } else if (v.getId() == R.id.ll_nation) {//民族
            // The loading dialog is closed on every response, but a non-zero code shows nothing to
            // the user and a parse failure is only printed.
            showLoading();
            NflibApi.getDictionary("vsc_nation", new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject d, String msg, int id) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        try {
                            ZiDian ziDian = d.toJavaObject(ZiDian.class);
                            showNationPicker(ziDian.result, mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else if (v.getId() == R.id.ll_apply_partydate) {//入党时间
            // Both date rows share one picker; it decides which calendar to update from the id of
            // the view passed in.
            showDatePicker(applyPartyDateView);
        } else if (v.getId() == R.id.ll_becomedate) {//转正时间
            showDatePicker(becomeDateView);
        } else if (v.getId() == R.id.llayout_modify_face) {//修改头像
            // 15 and 16 are the request codes for camera and gallery; onActivityResult matches on
            // the same literals, so they must change together.
            showPhotoChooser(15, 16);
        } else if (v.getId() == R.id.txt_realname || v.getId() == R.id.txt_id_card) {//姓名，身份证号
            // Name and id card cannot be edited here. Tapping them only opens a notice dialog,
            // which shows the manager's name and mobile when both were loaded, and whose submit
            // button just closes it.
            final ModifyPartyInfoDialog dialog = new ModifyPartyInfoDialog(mContext);
            if (!StringUtils.isEmpty(detailInfo.managerName) && !StringUtils.isEmpty(detailInfo.managerMobile)) {
                dialog.setMessage(detailInfo.managerName + "：" + detailInfo.managerMobile);
            }
            dialog.setOnSubmitListener(new ModifyPartyInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void submitModify() {
        // Fields are copied from the views at save time, so text left empty is sent as an empty
        // string; no field is checked before sending.
        detailInfo.partyMemberId = memberId;
        String mobile = phoneEdit.getText().toString();
        detailInfo.mobile = mobile;
        // An empty nationId leaves detailInfo.nationId as it was instead of overwriting it.
        if (!StringUtils.isEmpty(nationId)) {
            detailInfo.nationId = nationId;
        }
        String sponsor = sponsorEdit.getText().toString();
        detailInfo.sponsor = sponsor;
        String presentPartyJob = partyJobEdit.getText().toString();
        detailInfo.presentPartyJob = presentPartyJob;
        String residentArea = homeAddressEdit.getText().toString();
        detailInfo.residentArea = residentArea;
        String presentWorkJob = workJobEdit.getText().toString();
        detailInfo.presentWorkJob = presentWorkJob;
        String presentWorkUnit = workUnitEdit.getText().toString();
        detailInfo.presentWorkUnit = presentWorkUnit;
        // Dates come from the calendars only when the server loaded them or the picker set them.
        if (!StringUtils.isEmpty(detailInfo.applyPartyDate)) {
            // The load and picker code keep the calendar and the stored string in step, so this
            // rewrites the same milliseconds value.
            String applyPartyDate = String.valueOf(applyPartyCalendar.getTimeInMillis());
            detailInfo.applyPartyDate = applyPartyDate;
        }
        if (!StringUtils.isEmpty(detailInfo.becomeDate)) {
            String becomeDate = String.valueOf(becomeCalendar.getTimeInMillis());
            detailInfo.becomeDate = becomeDate;
        }
        // On success the screen closes after posting RefreshEvent. On failure it stays open with
        // the server message, and detailInfo keeps the values just copied, so a retry sends them
        // again with any new edits.
        showLoading("正在修改");
        PartyApi.modifyPartyMemberInfo(detailInfo, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject d, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils.show("修改成功");
                    EventBusUtils.post(new RefreshEvent());
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }


    /**
     * 选择民族
     */
    private void showNationPicker(List<ResultBean> resultBeans, Context context) {
        // Names are added in the same order as resultBeans, so a picker position indexes both
        // lists.
        final List<String> nationList = new ArrayList<>();
        if (resultBeans.size() > 0) {
            for (ResultBean resultBean : resultBeans) {
                nationList.add(resultBean.name);
            }
        }
        ListSelectDialog picker = new ListSelectDialog(context, nationList);
        picker.show();
        picker.setOnItemSelectedListener(new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int postion) {
                nationView.setText(nationList.get(postion));
                // For example, picking position 2 shows nationList.get(2) and stores the id of
                // resultBeans.get(2) as a string; the id reaches the server only on save.
                nationId = String.valueOf(resultBeans.get(postion).id);
            }
        });
    }

    /**
     * 日期选择弹框
     */
    private void showDatePicker(final TextView textView) {
        DateSelectDialog dateDialog = new DateSelectDialog(this);
        dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {

            @Override
            public void onDateSelect(int startYear, int startMonth, int startDay) {
                // The target is chosen by view id: the join-date view updates applyPartyCalendar,
                // and any other view updates becomeCalendar.
                if (textView.getId() == R.id.txt_apply_partydate) {
                    // The picker's month is 1-based and Calendar's is 0-based, hence the minus
                    // one. set leaves hour, minute and second as they already were in the
                    // calendar, from the load or from creation time.
                    applyPartyCalendar.set(startYear, startMonth - 1, startDay);
                    // Storing the string here is what marks the date as chosen for submitModify.
                    detailInfo.applyPartyDate = String.valueOf(applyPartyCalendar.getTimeInMillis());
                } else {
                    becomeCalendar.set(startYear, startMonth - 1, startDay);
                    detailInfo.becomeDate = String.valueOf(becomeCalendar.getTimeInMillis());
                }
                // Pads month and day to two digits, so month 3 and day 7 become "03" and "07" in
                // the year-month-day text.
                DecimalFormat df = new DecimalFormat("00");
                String month = df.format(startMonth);
                String day = df.format(startDay);
                String dateString = startYear + "-" + month + "-" + day;
                textView.setText(dateString);
            }
        });
        dateDialog.show();
    }


    /**
     * 选择照片方式,拍照或从图库中选择
     */
    private void showPhotoChooser(final int resultCameraCode, final int resultGalleryCode) {
        // Position 0 is the camera and any other position is the gallery; PhotoPermissions
        // receives the activity and the request code to use.
        final BottomDialog dialog = BottomDialog.newInstance("请选择照片", new String[]{"拍照", "相册"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    //调照相机
                    PhotoPermissions.takePhotoWithPermission(PartyInfoModifyActivity.this, resultCameraCode);
                } else {
                    PhotoPermissions.pickImageWithPermission(PartyInfoModifyActivity.this, resultGalleryCode);
                }
            }
        });
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(String path) {
        // The upload is tagged with type 3 and a label. The callback shows the returned url and
        // keeps the returned imageKey, which is sent as detailInfo.photo only when the form is
        // saved.
        showLoading("正常上传");
        NflibApi.uploadImage(path, 3, "党员图像", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject d, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    String photo = d.getJSONObject("data").getString("url");
                    String photoKey = d.getJSONObject("data").getString("imageKey");
                    ImageLoader2.loadImage(photo, mContext, userFaceView);
                    detailInfo.photo = photoKey;
                } else {
                    ToastUtils.show("上传失败");
                }
            }
        });
    }

    /**
     * 拍照
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto(int resultCameraCode) {
        //调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将拍摄的照片保存到指定Uri
        ContentValues values = new ContentValues(); //实例化一个ContentValues
        // Inserting an empty row into the external image store creates the location the camera
        // writes into. It is kept in imageUri so the result handler can find the picture.
        imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); //获取或插入一个内容
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //将此URI添加到意图extras EXTRA_OUTPUT（自定义文件路径）中
        startActivityForResult(intent, resultCameraCode);
    }

    /**
     * 图库选择
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImageFromGallery(int resultGalleryCode) {
        // ACTION_PICK on the image store is tried first. If no app handles it, an
        // ACTION_GET_CONTENT intent with no type is tried, and if that also fails nothing happens
        // beyond a printed stack trace.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, resultGalleryCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, resultGalleryCode);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and gallery runs are ignored, leaving the avatar and
        // detailInfo.photo unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 15://拍照
                // The camera result is read from imageUri rather than from data, since with
                // EXTRA_OUTPUT the picture is written to that location.
                String originalPath = UriPathUtils.getPath(mContext, imageUri);
                uploadPhoto(originalPath);
                break;
            case 16://相册
                // A gallery result without a content uri is ignored.
                if (data == null || data.getData() == null)
                    return;
                Uri uri = data.getData();
                String recordPath = UriPathUtils.getPath(mContext, uri);
                uploadPhoto(recordPath);
                break;
        }
    }
}
