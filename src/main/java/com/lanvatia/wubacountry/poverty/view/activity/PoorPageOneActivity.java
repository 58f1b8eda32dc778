/*
 * Shows and saves a form for one poverty-household record: it fills the form from a sticky
 * PoorManInfo if one arrives, lets the user pick coded values from fixed lists or from server
 * dictionaries, and then sends the record to the server. onCreate registers with DataCache, builds
 * the views and then fills them. Picker callbacks and onActivityResult write straight into the
 * shared poorManInfo. isInputIncomplete copies the typed text into it before the save request.
 * After a successful save, a new non-public record is also paired through PovertyApi.pairPoor
 * before the screen closes.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.CommonLists;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.widget.ObservableScrollView;
import com.lanvatia.wubacountry.widget.OptionPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles every click on the form through one onClick switch and holds the record being edited in
 * poorManInfo, which all pickers and the save flow mutate in place.
 */
public class PoorPageOneActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 头部
     */
    private HeaderView headerView;
    /**
     * Looked up in initViews but never otherwise used here.
     */
    private TwinklingRefreshLayout refreshLayout;
    private ImageView switchView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText mobileEdit;
    private TextView regionText;
    private RelativeLayout regionLayout;
    private EditText addressEdit;
    private TextView propertyText;
    private TextView outPovertyText;
    private TextView povertyReasonText;
    private TextView nationText;
    private TextView educationText;
    private TextView internalStudentText;
    private TextView healthText;
    private TextView workAbilityText;
    private TextView migrantWorkersText;
    private TextView migrantMonthText;
    private EditText incomeEdit;
    private Button saveButton;
    private ObservableScrollView scrollView;
    private LinearLayout allPageLayout;
    /**
     * Holds only the most recently opened option popup; each picker call replaces it.
     */
    OptionPopup pickerPopup;
    /**
     * The record being edited; it comes from the sticky event in getPageinfo or is created in
     * initPoorInfo, and it must be non-null before any picker selection or save touches it.
     */
    PoorManInfo poorManInfo;
    Activity activity;
    /**
     * Mirror of poorManInfo.isPublic as "0" or "1"; the switch click flips both together so they
     * stay equal.
     */
    String publicFlag = "0";//默认为不公开
    private LoadingDialog loadingDialog;
    private String selectedRegionName;
    /**
     * True when the launching intent passes "isEdit"; after a successful save this makes the
     * screen close without pairing.
     */
    private boolean editMode=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Read before registration so the save callback can branch on it later.
        editMode=getIntent().getBooleanExtra("isEdit",false);
        // Registering before the views exist is harmless because getPageinfo only assigns fields
        // and never touches a view.
        DataCache.register(this);
        this.setContentView(R.layout.act_poorpageone);
        initHeader();
        initViews();
        // Must follow initViews, because showPoorInfo writes into the views it looks up.
        initPoorInfo();
    }

    /**
     * If a sticky record was delivered during registration, it is shown; otherwise a blank record
     * is created whose isPublic starts from the default "0".
     */
    private void initPoorInfo() {
        if (poorManInfo == null) {
            poorManInfo = new PoorManInfo();
            poorManInfo.isPublic = publicFlag;
        } else {
            showPoorInfo();
        }
    }

    /**
     * Each coded field holds a 1-based option number, so it is shown as options[code - 1]; for
     * example, a property code "2" shows propertyOptions[1]. The one exception is migrantMonth,
     * which is stored 0-based. The whole body is in one try block, so a non-numeric code or an
     * index outside an option array stops filling at that field and leaves the later fields blank.
     */
    private void showPoorInfo() {
        try {
            if (poorManInfo.isPublic.equals("1")) {
                switchView.setImageResource(R.mipmap.icon_swikai);
            } else {
                switchView.setImageResource(R.mipmap.icon_swiguan);
            }
            // Anything other than "1" counts as not public, so the flag stays in sync with the
            // switch image chosen above.
            publicFlag = "1".equals(poorManInfo.isPublic) ? "1" : "0";
            if (!StringUtils.isEmpty(poorManInfo.name)) {
                nameEdit.setText(poorManInfo.name);
                // A record that already has a name changes the button label to the save wording.
                saveButton.setText("保存");
            }
            if (!StringUtils.isEmpty(poorManInfo.idCard)) {
                idCardEdit.setText(poorManInfo.idCard);
            }
            if (!StringUtils.isEmpty(poorManInfo.mobile)) {
                mobileEdit.setText(poorManInfo.mobile);
            }
            if (!StringUtils.isEmpty(poorManInfo.regionName)) {
                //只显示最后一级地区名
                String[] regions = poorManInfo.regionName.split(" ");
                this.regionText.setText(regions[regions.length - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.address)) {
                this.addressEdit.setText(poorManInfo.address);
            }
            if (!StringUtils.isEmpty(poorManInfo.povertyReasonName)) {
                this.povertyReasonText.setText(poorManInfo.povertyReasonName);
            }
            if (!StringUtils.isEmpty(poorManInfo.property) && Integer.valueOf(poorManInfo.property) > 0) {
                this.propertyText.setText(CommonLists.propertyOptions[Integer.valueOf(poorManInfo.property) - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.health) && Integer.valueOf(poorManInfo.health) > 0) {
                this.healthText.setText(CommonLists.healthOptions[Integer.valueOf(poorManInfo.health) - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.education) && Integer.valueOf(poorManInfo.education) > 0) {
                this.educationText.setText(CommonLists.educationOptions[Integer.valueOf(poorManInfo.education) - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.workAbility) && Integer.valueOf(poorManInfo.workAbility) > 0) {
                this.workAbilityText.setText(CommonLists.workAbilityOptions[Integer.valueOf(poorManInfo.workAbility) - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.migrantWorkers) && Integer.valueOf(poorManInfo.migrantWorkers) > 0) {
                this.migrantWorkersText.setText(CommonLists.migrantWorkersOptions[Integer.valueOf(poorManInfo.migrantWorkers) - 1]);
            }
            // migrantMonth is checked with >= 0 and is used without subtracting one, because
            // showArrayPicker stores it as the raw option index.
            if (!StringUtils.isEmpty(poorManInfo.migrantMonth) && Integer.valueOf(poorManInfo.migrantMonth) >= 0) {
                this.migrantMonthText.setText(CommonLists.migrantMonthOptions[Integer.valueOf(poorManInfo.migrantMonth)]);
            }
            if (!StringUtils.isEmpty(poorManInfo.outPoverty) && Integer.valueOf(poorManInfo.outPoverty) > 0) {
                this.outPovertyText.setText(CommonLists.outPovertyOptions[Integer.valueOf(poorManInfo.outPoverty) - 1]);
            }
            if (!StringUtils.isEmpty(poorManInfo.nationName)) {
                this.nationText.setText(poorManInfo.nationName);
            }
            if (!StringUtils.isEmpty(poorManInfo.internalStudentName)) {
                this.internalStudentText.setText(poorManInfo.internalStudentName);
            }
            if (!StringUtils.isEmpty(poorManInfo.povertyReasonName)) {
                this.povertyReasonText.setText(poorManInfo.povertyReasonName);
            }
            // Unlike the fields above, income is not checked with StringUtils, so a null income
            // throws here and is swallowed by the catch.
            if (!poorManInfo.income.isEmpty()) {
                this.incomeEdit.setText(poorManInfo.income);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        headerView = findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户档案");
        // The back icon's click arrives in onClick under txt_header_left.
        headerView.setClickListener(this);
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        scrollView = findViewById(R.id.sv_poor);
        allPageLayout = findViewById(R.id.ll_allpage);
        saveButton = findViewById(R.id.btn_savepoorone);
        migrantMonthText=findViewById(R.id.tv_migrantMonth);
        migrantWorkersText = findViewById(R.id.tv_migrantWorkers);
        workAbilityText = findViewById(R.id.tv_newworkAbility);
        healthText = findViewById(R.id.tv_newhealth);
        internalStudentText = findViewById(R.id.tv_newinternalStudent);
        educationText = findViewById(R.id.tv_neweducation);
        nationText = findViewById(R.id.tv_newnation);
        incomeEdit = findViewById(R.id.tv_newincome);
        povertyReasonText = findViewById(R.id.tv_newpovertyReason);
        outPovertyText = findViewById(R.id.tv_newoutPoverty);
        propertyText = findViewById(R.id.tv_newproperty);
        addressEdit = findViewById(R.id.et_newpoor_realadrs);
        regionLayout = findViewById(R.id.ib_region);
        regionText = findViewById(R.id.tv_poor_regionadd);
        mobileEdit = findViewById(R.id.tv_newpoorphone);
        idCardEdit = findViewById(R.id.tv_npoor_count);
        nameEdit = findViewById(R.id.tv_newpoorname);
        switchView = findViewById(R.id.iv_swibt);
        // One dialog instance is shared by the dictionary lookups and the save request; each shows
        // it before the call and dismisses it in the callback.
        loadingDialog = new LoadingDialog(this);
        bindListeners();
    }

    private void bindListeners() {
        switchView.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        outPovertyText.setOnClickListener(this);
        povertyReasonText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        internalStudentText.setOnClickListener(this);
        healthText.setOnClickListener(this);
        workAbilityText.setOnClickListener(this);
        migrantWorkersText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        propertyText.setOnClickListener(this);
        migrantMonthText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Fixed-list fields open showArrayPicker at once, with a type code from 1 to 7.
        // Server-dictionary fields fetch their options first and then open showListPicker, with a
        // type code from 1 to 3. The two sets of type codes are separate: type 3 means nation in
        // the list picker but health in the array picker.
        switch (view.getId()) {
            case R.id.tv_migrantWorkers://是否外出务工户
                showArrayPicker(headerView, CommonLists.migrantWorkersOptions, activity, 5);
                break;
            case R.id.txt_header_left://返回
                this.finish();
                this.overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            case R.id.iv_swibt:
                // Flips publicFlag and poorManInfo.isPublic together; the save flow later reads
                // only poorManInfo.isPublic.
                if (publicFlag.equals("0")) {
                    switchView.setImageResource(R.mipmap.icon_swikai);
                    publicFlag = "1";
                    poorManInfo.isPublic = "1";
                } else {
                    publicFlag = "0";
                    switchView.setImageResource(R.mipmap.icon_swiguan);
                    poorManInfo.isPublic = "0";
                }
                break;
            case R.id.ib_region:
                // The chosen region comes back through onActivityResult, which handles request
                // code 10.
                ToastUtil.openRegionPicker(PoorPageOneActivity.this, "asset", "选择地区");
                break;
            case R.id.tv_newnation://名族
                loadingDialog.show();
                try {
                    ApiClient.getDictionary("vsc_nation", new ResultCallback() {
                        @Override
                        public void onResponse(int returnCode, JSONObject result, String desc, int id) {
                            loadingDialog.dismiss();
                            // On a non-zero return code the dialog is closed and no picker opens,
                            // so the user can simply tap again.
                            if (returnCode == 0) {
                                ZiDian ziDian = result.toJavaObject(ZiDian.class);
                                showListPicker(headerView, ziDian.result, activity, 3);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_neweducation://文化程度
                showArrayPicker(headerView, CommonLists.educationOptions, activity, 2);
                break;
            case R.id.tv_newinternalStudent://内部学生
                loadingDialog.show();
                try {
                    ApiClient.getDictionary("internal_student", new ResultCallback() {
                        @Override
                        public void onResponse(int returnCode, JSONObject result, String desc, int id) {
                            loadingDialog.dismiss();
                            if (returnCode == 0) {
                                ZiDian ziDian = result.toJavaObject(ZiDian.class);
                                showListPicker(headerView, ziDian.result, activity, 2);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_newhealth://健康状况
                showArrayPicker(headerView, CommonLists.healthOptions, activity, 3);
                break;
            case R.id.tv_newproperty://房屋状况
                showArrayPicker(headerView, CommonLists.propertyOptions, activity, 1);
                break;
            case R.id.tv_newoutPoverty:
                showArrayPicker(headerView, CommonLists.outPovertyOptions, activity, 7);
                break;
            case R.id.tv_newpovertyReason://贫困原因
                loadingDialog.show();
                try {
                    ApiClient.getDictionary("poverty_reason", new ResultCallback() {
                        @Override
                        public void onResponse(int returnCode, JSONObject result, String desc, int id) {
                            loadingDialog.dismiss();
                            if (returnCode == 0) {
                                ZiDian ziDian = result.toJavaObject(ZiDian.class);
                                showListPicker(headerView, ziDian.result, activity, 1);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_newworkAbility://劳力状况
                showArrayPicker(headerView, CommonLists.workAbilityOptions, activity, 4);
                break;
            case R.id.tv_migrantMonth://外出务工时间
                showArrayPicker(headerView, CommonLists.migrantMonthOptions, activity, 6);
                break;
            case R.id.btn_savepoorone:
                // isInputIncomplete also copies the typed text fields into poorManInfo, so the
                // record is only up to date for sending once this check passes.
                if (isInputIncomplete()) {
                    ToastUtils.show(activity, "请完善信息");
                    return;
                }

                loadingDialog.show();
                // The second argument is whether the record is public, taken from the same "1"
                // test used by the switch.
                PovertyApi.savePoorInfo(poorManInfo,poorManInfo.isPublic.equals("1"),  new ResultCallback() {
                    @Override
                    public void onResponse(int returnCode, JSONObject result, String desc, int requestId) {
                        loadingDialog.dismiss();
                        if (returnCode == 0) {
                            if (result != null && !result.isEmpty()) {
                                // The server's returned poverty object supplies the saved id and
                                // idCard, and pairPoor below uses that idCard rather than the
                                // typed one.
                                poorManInfo.idCard = result.getJSONObject("poverty").getString("idCard");
                                poorManInfo.id = result.getJSONObject("poverty").getString("id");
                                // In edit mode, or when isPublic is null, the screen closes right
                                // after saving. A new record with isPublic "0" is paired first and
                                // closes only if pairing succeeds. A new public record leaves the
                                // screen open.
                                if(editMode||poorManInfo.isPublic==null){
                                    finish();
                                }else{
                                    if(poorManInfo.isPublic.equals("0")){
                                        PovertyApi.pairPoor(poorManInfo.idCard, new ResultCallback() {
                                            @Override
                                            public void onResponse(int returnCode, JSONObject result, String desc, int id) {

                                                if(returnCode==0){
                                                    // The sticky record is cleared so that a later open
                                                    // of this screen does not receive the one just
                                                    // saved.
                                                    DataCache.removeSticky(PoorManInfo.class);
                                                    // Marks the list screen for a refresh; the same flag
                                                    // is set again below after every successful save.
                                                    AppApplication.putValue("poorlistonresume", 1);
                                                    ToastUtils.show(activity, "结对成功");
                                                    finish();
                                                }else{
                                                    ToastUtils.show(activity, desc);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            AppApplication.putValue("poorlistonresume", 1);

                        } else {
                            // A failed save keeps the screen open and shows the server's
                            // description.
                            ToastUtils.show(activity, desc);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 显示列表选项弹窗
     */
    public void showListPicker(View tView, final List<ZiDian.ResultBean> beans, Context context, final int type) {
        // names is built in the same order as beans, so the selected index opt picks both the
        // label and the matching bean id.
        final List<String> names = new ArrayList<String>();
        if (beans.size() > 0) {
            for (ZiDian.ResultBean bean : beans) {
                names.add(bean.name);
            }
        }

        pickerPopup = new OptionPopup(context, names);
        pickerPopup.showAtLocation(tView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pickerPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {


            @Override
            public void onSelect(int opt) {
                switch (type) {
                    case 1://贫困原因
                        povertyReasonText.setText(names.get(opt));
                        // Stores the dictionary id as text; for example, a bean with id 7 becomes
                        // "7".
                        poorManInfo.povertyReason = beans.get(opt).id + "";

                        break;
                    case 2://内部学生
                        internalStudentText.setText(names.get(opt));
                        poorManInfo.internalStudent = beans.get(opt).id + "";
                        poorManInfo.internalStudentName = names.get(opt);
                        break;
                    case 3://名族
                        nationText.setText(names.get(opt));
                        poorManInfo.nation = beans.get(opt).id + "";
                        poorManInfo.nationName = names.get(opt);
                        break;
                }
            }
        });
    }

    /**
     * Stores the chosen position as a 1-based code (opt + 1) for every type except 6, which keeps
     * the 0-based opt; showPoorInfo reverses exactly this rule when refilling the form. For
     * example, picking the third education option stores "3".
     */
    public void showArrayPicker(View tView, String[] array, Context context, final int type) {
        final List<String> names = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            names.add(array[i]);
        }
        pickerPopup = new OptionPopup(context, names);
        pickerPopup.showAtLocation(tView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pickerPopup.setOnOptionSelectListener(new OptionPopup.OnOptionSelectListener() {
            @Override
            public void onSelect(int opt) {
                switch (type) {
                    case 1://房屋状况
                        propertyText.setText(names.get(opt));
                        poorManInfo.property = (opt + 1) + "";

                        break;
                    case 2://文化程度
                        educationText.setText(names.get(opt));
                        poorManInfo.education = (opt + 1) + "";

                        break;
                    case 3://健康状况
                        healthText.setText(names.get(opt));
                        poorManInfo.health = (opt + 1) + "";

                        break;
                    case 4://劳动能力
                        workAbilityText.setText(names.get(opt));
                        poorManInfo.workAbility = (opt + 1) + "";

                        break;
                    case 5:// 是否外出务工户
                        migrantWorkersText.setText(names.get(opt));
                        poorManInfo.migrantWorkers = (opt + 1) + "";

                        break;
                    case 6://外出务工时间
                        migrantMonthText.setText(names.get(opt));
                        // Stored without the +1 that every other array field uses.
                        poorManInfo.migrantMonth=opt+"";
                        break;
                    case 7://脱贫年度
                        outPovertyText.setText(names.get(opt));
                        poorManInfo.outPoverty=(opt+1)+"";
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves the current region unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 10) {
            selectedRegionName = data.getExtras().getString("name"); // 得到新Activity 关闭后返回的数据
            // The full name is stored on the record, while showPoorInfo later shows only its last
            // space-separated part.
            poorManInfo.regionName = selectedRegionName;
            poorManInfo.region = data.getExtras().getString("id");
            regionText.setText(selectedRegionName);
        }
    }

    /**
     * Checks fields in a fixed order and returns true at the first empty one. Text fields passed
     * before that point have already been copied into poorManInfo; for example, with name and ID
     * filled but mobile empty, name and idCard are written and the method returns true.
     * Picker-backed fields are checked only by their displayed text, because their coded values
     * were written when they were picked. Returns false only when every field is filled.
     */
    public Boolean isInputIncomplete() {
        Boolean incomplete = false;

        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        } else {
            this.poorManInfo.name = nameEdit.getText().toString().trim();
        }
        if (StringUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        } else {
            this.poorManInfo.idCard = idCardEdit.getText().toString().trim();
        }
        if (StringUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        } else {
            this.poorManInfo.mobile = mobileEdit.getText().toString().trim();
        }
        // Region is checked but not copied, because onActivityResult already set region and
        // regionName.
        if (StringUtils.isEmpty(regionText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(addressEdit.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        } else {
            this.poorManInfo.address = addressEdit.getText().toString().trim();
        }
        if (StringUtils.isEmpty(povertyReasonText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(outPovertyText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(propertyText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(educationText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(nationText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(healthText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(workAbilityText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(migrantWorkersText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(migrantMonthText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(internalStudentText.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        }
        if (StringUtils.isEmpty(incomeEdit.getText().toString().trim())) {
            incomplete = true;
            return incomplete;
        } else {
            this.poorManInfo.income = incomeEdit.getText().toString().trim();
        }

        return incomplete;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky record here means a later open of this screen does not get this
        // record again.
        DataCache.removeSticky(PoorManInfo.class);
        DataCache.unregister(this);
    }

    /**
     * Receives the record passed in as a sticky event; a null event is replaced by a blank record,
     * and a missing isPublic defaults to "0" so the switch and the save branch always see "0" or
     * "1".
     */
    @Subscribe(sticky = true)
    public void getPageinfo(PoorManInfo poorinfo){
       if(poorinfo!=null){
           poorManInfo=poorinfo;
           if(poorManInfo.isPublic==null){
               poorManInfo.isPublic="0";//默认不公开
           }
       }else{
           poorManInfo=new PoorManInfo();
       }
    }
}
