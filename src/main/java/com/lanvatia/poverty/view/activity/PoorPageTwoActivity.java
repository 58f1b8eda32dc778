/*
 * Second step of the household record: yes/no flags, a family choice, relationship, and land,
 * water, forest, housing and road details. getPageOne receives a sticky PoorManInfo and
 * fillSavedData shows its non-empty fields. The pickers write their choices straight into info,
 * while the text inputs are copied into info only when save passes its emoji checks. A successful
 * PovertyApi.saveFamilyInfo, or the skip button, either closes the page in edit mode or re-posts
 * info as the sticky event and opens page three with info.idCard.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageTwoActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    /**
     * Picker-backed views; their values reach info through the picker listeners, not when saving.
     */
    private TextView partyMemberView, pensionView, ruralView, incomeSupportView, familyView;
    private InputView landAreaView, houseAreaView, waterAreaView, forestAreaView, waterStatusView, powerStatusView, householdsTypeView, houseTypeView;
    private EditText relationshipEdit;

    private Button saveButton;
    private Button nextButton;//跳过，下一步
    private HeaderView header;
    /**
     * Shared record: set by the sticky subscriber, filled by the pickers and by save, and posted
     * onward to page three.
     */
    private PoorManInfo info;

    OptionPickerDialog picker;

    /**
     * True when the isEdit extra is set; then skip and a successful save close the page instead of
     * opening page three.
     */
    private boolean editMode = false;//编辑模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        editMode = getIntent().getBooleanExtra("isEdit", false);
        // Registration comes before fillSavedData, so a PoorManInfo the sticky subscriber receives
        // during registration is the one shown.
        EventBusUtils.register(this);
        setContentView(R.layout.act_poorpagetwo);
        initHeader();
        initView();
        fillSavedData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initHeader() {
        header = findViewById(R.id.headView);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("贫困户档案");
        header.setClickListener(this);
    }

    private void initView() {
        saveButton = findViewById(R.id.btn_savepoortwo);
        partyMemberView = findViewById(R.id.tv_isPartyMember);
        pensionView = findViewById(R.id.tv_isPension);
        ruralView = findViewById(R.id.tv_isRural);
        incomeSupportView = findViewById(R.id.tv_isIncomeSupport);
        landAreaView = findViewById(R.id.tv_landArea);
        houseAreaView = findViewById(R.id.tv_hourseArea);
        relationshipEdit = findViewById(R.id.tv_relationship);
        familyView = findViewById(R.id.tv_newfamily);
        nextButton = findViewById(R.id.btn_toNext);
        waterAreaView = findViewById(R.id.ipv_waterArea);
        forestAreaView = findViewById(R.id.ipv_forestArea);
        waterStatusView = findViewById(R.id.ipv_waterStatus);
        powerStatusView = findViewById(R.id.ipv_powerStatus);
        householdsTypeView = findViewById(R.id.ipv_householdsType);
        houseTypeView = findViewById(R.id.ipv_houseType);

        // Only the land, house and water area inputs get the 20-character cap; forest area and the
        // status and type inputs are not length-limited here.
        landAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最长20位字符
        houseAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最长20位字符
        waterAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最长20位字符
        setListeners();
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
        partyMemberView.setOnClickListener(this);
        pensionView.setOnClickListener(this);
        ruralView.setOnClickListener(this);
        incomeSupportView.setOnClickListener(this);
        familyView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void fillSavedData() {
        // When no PoorManInfo was delivered, an empty record is started. Any exception stops the
        // filling at that point and is only printed. Fields filled before it keep their
        // values.
        if (info == null) {
            info = new PoorManInfo();
        }
        try {
            // A stored family value marks the record as saved before, so the save button's label
            // becomes 保存.
            if (!StringUtils.isEmpty(info.familys)) {
                familyView.setText(info.familys);
                saveButton.setText("保存");
            }

            if (!StringUtils.isEmpty(info.relationship)) {

                relationshipEdit.setText(info.relationship);
            }

            if (!StringUtils.isEmpty(info.hourseArea)) {
                houseAreaView.setContent(info.hourseArea);
            }

            if (!StringUtils.isEmpty(info.landArea)) {
                landAreaView.setContent(info.landArea);
            }

            if (!StringUtils.isEmpty(info.isIncomeSupport)) {
                // Flags are stored as strings such as "1" or "0"; toYesNo turns them back into the
                // labels the picker shows.
                incomeSupportView.setText(toYesNo(info.isIncomeSupport));
            }
            if (!StringUtils.isEmpty(info.isRural)) {
                ruralView.setText(toYesNo(info.isRural));
            }

            if (!StringUtils.isEmpty(info.isPension)) {
                pensionView.setText(toYesNo(info.isPension));
            }

            if (!StringUtils.isEmpty(info.isPartyMember)) {
                partyMemberView.setText(toYesNo(info.isPartyMember));
            }

            if (!StringUtils.isEmpty(info.waterArea)) {
                waterAreaView.setContent(info.waterArea);
            }
            if (!StringUtils.isEmpty(info.forestArea)) {
                forestAreaView.setContent(info.forestArea);
            }
            if (!StringUtils.isEmpty(info.waterStatus)) {
                waterStatusView.setContent(info.waterStatus);
            }
            if (!StringUtils.isEmpty(info.powerStatus)) {
                powerStatusView.setContent(info.powerStatus);
            }
            if (!StringUtils.isEmpty(info.householdsType)) {
                householdsTypeView.setContent(info.householdsType);
            }
            if (!StringUtils.isEmpty(info.houseType)) {
                houseTypeView.setContent(info.houseType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(sticky = true)
    public void getPageOne(PoorManInfo info1) {
        // A null event still leaves info set, to a new empty record.
        if (info1 != null) {
            info = info1;
        } else {
            info = new PoorManInfo();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_isPension) {
            showYesNoPicker(header, activity, 1);
        } else if (id == R.id.tv_isIncomeSupport) {
            showYesNoPicker(header, activity, 2);
        } else if (id == R.id.tv_isRural) {
            showYesNoPicker(header, activity, 3);
        } else if (id == R.id.tv_isPartyMember) {
            showYesNoPicker(header, activity, 4);
        } else if (id == R.id.btn_toNext) {
            if (editMode) {
                finish();
            } else {
                // Skipping saves nothing but still forwards info, including any picker choices
                // already written into it, as the replacement sticky PoorManInfo for page three.
                EventBusUtils.removeStickyEvent(PoorManInfo.class);
                EventBusUtils.postSticky(info);
                PovertyNavigator.openPageThree(activity, info.idCard, false);
            }
        } else if (id == R.id.btn_savepoortwo) {
            // Nine inputs are checked in order; the first containing emoji shows its toast and
            // returns before any value is written into info, so a rejected save leaves info
            // unchanged. The relationship text is checked as typed, without trimming.
            String relationships = relationshipEdit.getText().toString();
            if (StringUtils.containsEmoji(relationships)) {
                ToastUtils2.show("与户主关系不能包含表情");
                return;
            }

            String houseAreas = houseAreaView.getContent();
            if (StringUtils.containsEmoji(houseAreas)) {
                ToastUtils2.show("住房面积不能包含表情");
                return;
            }
            String landAreas = landAreaView.getContent();
            if (StringUtils.containsEmoji(landAreas)) {
                ToastUtils2.show("耕地面积不能包含表情");
                return;
            }
            String waterAreas = waterAreaView.getContent();
            if (StringUtils.containsEmoji(waterAreas)) {
                ToastUtils2.show("水面面积不能包含表情");
                return;
            }
            String forestAreas = forestAreaView.getContent();
            if (StringUtils.containsEmoji(forestAreas)) {
                ToastUtils2.show("林地面积不能包含表情");
                return;
            }
            String waterStatuss = waterStatusView.getContent();
            if (StringUtils.containsEmoji(waterStatuss)) {
                ToastUtils2.show("饮水状况不能包含表情");
                return;
            }
            String powerStatuss = powerStatusView.getContent();
            if (StringUtils.containsEmoji(powerStatuss)) {
                ToastUtils2.show("通电状况不能包含表情");
                return;
            }
            String householdsTypes = householdsTypeView.getContent();
            if (StringUtils.containsEmoji(householdsTypes)) {
                ToastUtils2.show("入户路类型不能包含表情");
                return;
            }
            String housetypes = houseTypeView.getContent();
            if (StringUtils.containsEmoji(housetypes)) {
                ToastUtils2.show("住房类型不能包含表情");
                return;
            }

            // Only the text inputs are copied here; the yes/no flags and family value are already
            // in info from the pickers.
            info.relationship = StringUtils.clean(relationships);
            info.hourseArea = StringUtils.clean(houseAreas);
            info.landArea = StringUtils.clean(landAreas);

            info.householdsType = StringUtils.clean(householdsTypes);
            info.powerStatus = StringUtils.clean(powerStatuss);
            info.waterStatus = StringUtils.clean(waterStatuss);
            info.forestArea = StringUtils.clean(forestAreas);
            info.waterArea = StringUtils.clean(waterAreas);
            info.houseType = StringUtils.clean(housetypes);

            showLoading();
            PovertyApi.saveFamilyInfo(info, new NetCallback() {
                @Override
                public void onResponse(int responseCode, com.alibaba.fastjson.JSONObject result, String resultDesc, int id) {
                    dismissLoadingDialog();
                    if (responseCode == 0) {
                        // Every successful save sets the int preference poorlistonresume to 1, in
                        // edit mode too.
                        PreferenceHelper.getInstance().putIntPref("poorlistonresume", 1);
                        if (editMode) {
                            finish();
                        } else {
                            // Same hand-off as the skip button, but carrying the values just
                            // saved.
                            EventBusUtils.removeStickyEvent(PoorManInfo.class);
                            EventBusUtils.postSticky(info);
                            PovertyNavigator.openPageThree(activity, info.idCard, false);
                        }

                    } else {
                        // On a non-zero response code the page stays open; info keeps the values
                        // copied into it above.
                        ToastUtils2.show(resultDesc);
                    }
                }
            });//上传PoorManInfo
        } else if (id == R.id.tv_newfamily) {
            // Type 0 is the only case the family picker's listener handles.
            showFamilyPicker(header, ApiConstants.FAMILY_OPTIONS, activity, 0);
        }
    }

    public String toYesNo(String params) {
        // Exactly "1" gives 是 and every other value gives 否, so "0" and "2" both show 否; a null
        // would throw, and fillSavedData calls this only for non-empty values.
        if (params.equals("1")) {
            return "是";
        } else {
            return "否";
        }
    }

    public void showYesNoPicker(View outSide, Context context, int type) {
        // Index 0 is 否 and index 1 is 是, so the chosen index doubles as the stored flag: picking 是
        // with type 1 sets pensionView to 是 and info.isPension to "1".
        final ArrayList<String> items = new ArrayList<>();
        items.add("否");
        items.add("是");
        picker = new OptionPickerDialog(context, items);
        picker.show();
        picker.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                // Types 1 to 4 select pension, income support, rural and party member; any other
                // type leaves both views and info unchanged.
                switch (type) {
                    case 1:
                        pensionView.setText(items.get(index));
                        info.isPension = index + "";
                        break;
                    case 2:
                        incomeSupportView.setText(items.get(index));
                        info.isIncomeSupport = index + "";
                        break;
                    case 3:
                        ruralView.setText(items.get(index));
                        info.isRural = index + "";
                        break;
                    case 4:
                        partyMemberView.setText(items.get(index));
                        info.isPartyMember = index + "";
                        break;
                }
            }
        });

    }


    public void showFamilyPicker(View outSide, String[] options, Context context, int type) {
        // The options are copied so the listener can map the index back to its string; picker
        // keeps only the latest dialog.
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            items.add(options[i]);
        }
        picker = new OptionPickerDialog(context, items);
        picker.show();
        picker.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                // The choice goes both to the view and to info.familys, and save does not read it
                // back from the view.
                if (type == 0) {
                    familyView.setText(items.get(index));
                    info.familys = items.get(index);
                }
            }
        });
    }


}
