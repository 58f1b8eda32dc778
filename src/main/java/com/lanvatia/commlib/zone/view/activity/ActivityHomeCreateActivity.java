/*
 * Runs a form that creates or edits one function-room record and saves it through SignApi as an
 * activity. initData reads "id" and "activeType" from the intent and picks the room title from
 * activeType. With an id it loads the stored record and then its sign records as paged member
 * lists; without one it preselects the current user as the only member. validateInput fills the
 * shared activityDetail object and submitActivity sends it, so validation must run first.
 * selectedFriends backs the member grid and is replaced when the member picker returns, and picked
 * images come back through onActivityResult to be uploaded by the grid.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.activityzone.navigator.ActivityNavigator;
import com.lanvatia.commlib.activityzone.view.adapter.MemberSelectAdapter;
import com.lanvatia.wubacountry.partymember.model.SignRecord;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityHomeCreateActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView selectMembersText;
    private TextView modifyText;
    private TextView detailText;
    private NoScrollGridView partySelectGrid;
    private EditText themeEdit;
    private TextView beginTimeText;
    private EditText contentEdit;
    private UploadImageGridView imageGrid;
    private MemberSelectAdapter memberAdapter;
    private TextView tipsText;
    /**
     * Source of member ids at submit time. onActivityResult replaces the whole object, so the
     * adapter has to be given the new list again, which refreshSelectedCount does.
     */
    private VillageFriend selectedFriends = new VillageFriend();
    /**
     * One instance is reused across every submit attempt. Its id comes from the intent, and
     * submitActivity checks activityId to tell a new record from an edit.
     */
    private DetailActivities activityDetail = new DetailActivities();
    private String activeType;
    private String activityId;
    private String roomTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_home_create);
        initView();
        initData();
    }

    private void initData() {
        activityId = getIntent().getStringExtra("id");
        activeType = getIntent().getStringExtra("activeType");
        activityDetail.id = activityId;
        // The adapter starts on the same list object, so the current user added in the create
        // branch below appears once refreshSelectedCount runs.
        memberAdapter = new MemberSelectAdapter(this, selectedFriends.list);
        partySelectGrid.setAdapter(memberAdapter);
        // The name field is not editable. Its text is always the user's address followed by
        // roomTitle.
        themeEdit.setEnabled(false);
        // Default title, kept when activeType matches none of the cases below.
        roomTitle = "\u6d3b\u52a8\u5ba4";
        switch (activeType) {
            case "room_cunmin_huodong":
                roomTitle = "\u6751\u6c11\u6d3b\u52a8\u5e7f\u573a";
                break;
            case "room_danyuan_huodong":
                roomTitle = "\u515a\u5458\u6d3b\u52a8\u5ba4";
                break;
            case "room_bianmin_fuwu":
                roomTitle = "\u4fbf\u6c11\u670d\u52a1\u5927\u5385";
                break;
            case "room_wenhua_huodong":
                roomTitle = "\u6587\u5316\u6d3b\u52a8\u5ba4";
                break;
            case "room_cunwu_yishi":
                roomTitle = "\u6751\u52a1\u8bae\u4e8b\u5ba4";
                break;
            case "room_mingqing_gongzuo":
                roomTitle = "\u6c11\u60c5\u5de5\u4f5c\u5ba4";
                break;
            case "room_zhonghe_xinxi":
                roomTitle = "\u7efc\u5408\u4fe1\u606f\u5ba4";
                break;
        }
        headerView.setTitle(roomTitle);
        imageGrid.setup(9, roomTitle, false);
        themeEdit.setText(UserSession.getAddress() + roomTitle);
        contentEdit.setHint("\u8bf7\u8f93\u5165500\u5b57\u4ee5\u5185\u7684\u8be6\u7ec6\u4ecb\u7ecd\uff0c\u4e0a\u4f201-9\u5f20\u529f\u80fd\u5ba4\u7684\u5168\u666f\u5c55\u793a\u7167\u7247");
        tipsText.setText("\u8bf4\u660e\uff1a\u8bf7\u586b\u5199\u529f\u80fd\u5ba4\u7684\u9762\u79ef\u3001\u8bbe\u65bd\u3001\u4f7f\u7528\u60c5\u51b5\u7b49\u8be6\u7ec6\u8bf4\u660e\uff0c\u4e0a\u4f201-9\u5f20\u6e05\u6670\u7684\u5ba4\u5185\u7167\u7247\u3002");
        // The loading dialog that onActivityResult opens before uploadImages is closed only here,
        // when the grid reports that uploads are finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // A non-empty id means edit mode: the form is filled from the server instead of starting
        // with the current user as the only member.
        if (!StringUtils.isEmpty(activityId)) {
            SignApi.getActivityDetail(activityId, new NetTypedCallback<DetailActivities>() {
                @Override
                public void onResult(int code, DetailActivities activities, String errormsg, int id) {
                    if (code == 0) {
                        fillActivity(activities);
                    } else {
                        ToastUtils.show(errormsg);
                    }
                }
            });
        } else {
            // For a new record the current user is selected from the start, so the member check in
            // validateInput passes unless the user removes them.
            VillageFriend.ItemBean item = new VillageFriend.ItemBean();
            item.id = UserSession.getUserId();
            item.isSelect = true;
            item.headimg = UserSession.getHeadImg();
            item.name = UserSession.getNickname();
            selectedFriends.list.add(item);
            refreshSelectedCount();
        }

    }

    private void initView() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("\u53d1\u5e03");
        selectMembersText = findViewById(R.id.tv_select_partymembers);
        modifyText = findViewById(R.id.tv_party_modify);
        detailText = findViewById(R.id.tv_party_detail);
        partySelectGrid = findViewById(R.id.grid_party_select);
        themeEdit = findViewById(R.id.et_activities_theme);
        beginTimeText = findViewById(R.id.txt_activities_begin_time);
        contentEdit = findViewById(R.id.et_activities_content);
        imageGrid = findViewById(R.id.grid_view);
        tipsText = findViewById(R.id.tv_tips);
        modifyText.setOnClickListener(this);
        beginTimeText.setOnClickListener(this);
    }

    /**
     * Checks members, name, date, content and images in that order and stops at the first failure
     * with a toast. Each accepted value is written into activityDetail as it goes, so a failed
     * call can leave earlier fields set; the next call rewrites them. The method returns true only
     * when all five are present.
     */
    private boolean validateInput() {
        if (selectedFriends.list.size() == 0) {
            ToastUtils.show("\u8bf7\u9009\u62e9" + roomTitle + "\u8d1f\u8d23\u4eba");
            return false;
        } else {
            // Rebuild the member ids so that repeated submits do not duplicate them
            activityDetail.joinMemberIds.clear();
            for (int i = 0; i < selectedFriends.list.size(); i++) {
                activityDetail.joinMemberIds.add(selectedFriends.list.get(i).id);
            }
        }
        String themeStr = themeEdit.getText().toString();
        if (StringUtils.isEmpty(themeStr)) {
            ToastUtils.show("\u8bf7\u8f93\u5165" + roomTitle + "\u7684\u540d\u79f0");
            return false;
        } else {
            activityDetail.subject = themeStr;
        }
        String beginTimeStr = beginTimeText.getText().toString();
        if (StringUtils.isEmpty(beginTimeStr)) {
            ToastUtils.show("\u8bf7\u9009\u62e9" + roomTitle + "\u7684\u521b\u5efa\u65f6\u95f4");
            return false;
        } else {
            // The date text holds only the day part, from the picker or from DateUtils on edit, so
            // midnight is appended to form the full start time.
            activityDetail.starttime = beginTimeStr + " 00:00:00";
        }
        String contentStr = contentEdit.getText().toString();
        if (StringUtils.isEmpty(contentStr)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5185\u5bb9");
            return false;
        } else {
            activityDetail.content = contentStr;
        }
        // Image tags are read from the grid's adapter. A null or empty list blocks submission.
        activityDetail.attachid = imageGrid.adapter.getTags();
        if (activityDetail.attachid == null || activityDetail.attachid.size() == 0) {
            ToastUtils.show("\u8bf7\u4e0a\u4f20" + roomTitle + "\u6709\u5173\u56fe\u7247");
            return false;
        }
        // These fields are not on this form and are always sent with fixed values.
        activityDetail.endtime = "2025-01-01 00:00:00";
        activityDetail.ruleValue = "0";
        activityDetail.address = UserSession.getAddress();
        activityDetail.signUp = "0";
        // The member count is sent as a string; for example, three selected members give "3".
        activityDetail.signUpNum = selectedFriends.list.size() + "";
        activityDetail.userid = UserSession.getUserId();
        activityDetail.type = activeType;
        activityDetail.orgId = "0";
        return true;
    }

    /**
     * The loading dialog is dismissed first in the callback, so it closes whether the save
     * succeeds or fails.
     */
    private void submitActivity() {
        showLoading("\u52a0\u8f7d\u4e2d");
        SignApi.saveActivity(activityDetail, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject jsonObject, String errorMsg, int requestId) {
                dismissLoadingDialog();
                if (resultCode == 0) {
                    // Only a newly created record posts message 10049 on the EventBus. It carries
                    // exist=1, the activeType and the id returned by the server. Edits only show a
                    // toast.
                    if (StringUtils.isEmpty(activityId)) {
                        ToastUtils.show("\u53d1\u5e03\u6210\u529f");
                        Message message = new Message();
                        message.what = 10049;
                        ExistTypeInfos.ExistTypeInfo existTypeInfo = new ExistTypeInfos.ExistTypeInfo();
                        existTypeInfo.exist = 1;
                        existTypeInfo.type = activeType;
                        existTypeInfo.id = jsonObject.getString("id");
                        message.obj = existTypeInfo;
                        EventBus.getInstance().post(message);
                    } else {
                        ToastUtils.show("\u4fee\u6539\u6210\u529f");
                    }
                    // The screen closes only on success. On failure the form stays open for
                    // another try.
                    finish();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /**
     * Loads a stored record into the form. The name field is not touched because initData already
     * derived it from the address and the room title.
     */
    private void fillActivity(DetailActivities activities) {
        beginTimeText.setText(DateUtils.formatDate(activities.starttime));
        if (!StringUtils.isEmpty(activities.content)) {
            contentEdit.setText(activities.content);
        }
        if (activities.attachid != null && activities.attachid.size() > 0) {
            List<UploadImage> list = new ArrayList<>();
            for (String str : activities.attachid
                    ) {
                UploadImage image = new UploadImage();
                image.setPath(str);
                image.setProgress(100);
                list.add(image);
            }
            // Stored attachment paths are wrapped as UploadImage entries with progress 100. They
            // reach the grid only when attachkey is also non-empty; otherwise no images are shown.
            if (activities.attachkey != null && activities.attachkey.size() > 0) {
                imageGrid.setImages(list, activities.attachkey);
            }
        }
        // Members are rebuilt from the sign records, starting at page 1, rather than from the
        // detail object.
        loadSignRecords(1);
    }

    /**
     * Fetches sign records 20 at a time and appends each one as a selected member. A full page
     * triggers the next page. For example, 45 records load as 20, 20 and 5. Exactly 40 records end
     * with an empty third page.
     */
    private void loadSignRecords(final int page) {
        SignApi.getSignRecords(activityId, "", String.valueOf(page), "20", "", new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject jsonObject, String errorMsg, int requestId) {
                if (resultCode == 0) {
                    List<SignRecord> signRecords = JSON.parseArray(jsonObject.getString("list"), SignRecord.class);
                    for (SignRecord record :
                            signRecords) {
                        VillageFriend.ItemBean item = new VillageFriend.ItemBean();
                        item.id = record.userid;
                        item.isSelect = true;
                        item.headimg = record.headimg;
                        item.name = record.name;
                        selectedFriends.list.add(item);
                    }
                    // The count and grid refresh after every page, so members appear page by page.
                    refreshSelectedCount();
                    if (signRecords.size() >= 20) {
                        loadSignRecords(page + 1);
                    }
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth) {
                DecimalFormat decimalFormat = new DecimalFormat("00");
                // Month and day are zero-padded to two digits; month 3 and day 7 become "03" and
                // "07".
                String dateStr = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(dayOfMonth);
                beginTimeText.setText(dateStr);
            }
        });
        datePickerDialog.show();
    }

    /**
     * The adapter gets the list again because selectedFriends may be a new object from the picker,
     * and a bare notify would still show the old list.
     */
    private void refreshSelectedCount() {
        String countStr = "\u5df2\u9009";
        if (selectedFriends != null) {
            countStr = "\u5df2\u9009" + selectedFriends.list.size() + "\u4eba";
        }
        selectMembersText.setText(countStr);
        selectMembersText.setVisibility(View.VISIBLE);
        memberAdapter.setList(selectedFriends.list);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which keeps the current selection and images.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The previous selection is replaced. The picker was opened with the current
                    // selection, so it returns the complete new set.
                    selectedFriends = (VillageFriend) data.getSerializableExtra("tempSelect");
                    refreshSelectedCount();
                    break;
                case 101:
                    // Images picked in the picture selector are uploaded only when at least one
                    // was chosen. The loading dialog shown here is dismissed by the grid's
                    // upload-finish listener.
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    if (mSelectList != null && mSelectList.size() > 0) {
                        showLoading("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247");
                        imageGrid.uploadImages(mSelectList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_party_modify) {
            ActivityNavigator.openMemberSelect(this, 1001, selectedFriends);
        } else if (id == R.id.txt_activities_begin_time) {
            showDatePicker();
        } else if (id == R.id.txt_header_right) {
            // Publishing validates first, because submitActivity sends activityDetail exactly as
            // validateInput left it.
            if (validateInput()) {
                submitActivity();
            }
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }
}
