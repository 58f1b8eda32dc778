/*
 * Edits the household details of the PoorManInfo record received as a sticky event: family type,
 * relationship, house and land area, and four yes/no flags. The yes/no pickers write the chosen
 * option index into the record as text, "0" for 否 and "1" for 是, while the family picker stores
 * the option's text. The three typed fields are copied into the record only when saving. A
 * successful save sets the list refresh flag, then either finishes in edit mode or reposts the
 * record as the sticky PoorManInfo and opens page three. Next does the same repost without saving.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.RequestCallback;
import com.lanvatia.nflib.util.EventBusUtil;
import com.lanvatia.nflib.util.StringUtil;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.OptionConstants;
import com.lanvatia.wubacountry.common.AppHelper;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.widget.OptionPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageTwoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TextView familyTextView;
    private EditText relationshipEdit;
    private EditText houseAreaEdit;
    private EditText landAreaEdit;
    private TextView incomeSupportView;
    private TextView ruralView;
    private TextView pensionView;
    private TextView partyMemberView;
    private PoorManInfo poorManInfo;
    private Button nextButton;
    private Button saveButton;
    /**
     * Same object as this; used as the Context inside anonymous listeners and the request
     * callback.
     */
    Activity activity8;
    LoadingDialog loadingDialog6;
    /**
     * Read from the intent extra. When true, Next and a successful save finish instead of moving
     * on.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity8 = this;
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Registering before restoreFormData lets the sticky record replace poorManInfo before the
        // form is filled.
        EventBusUtil.register(this);
        // Only true when no sticky event was delivered.
        if (poorManInfo == null) {
            poorManInfo = new PoorManInfo();
        }
        setContentView(R.layout.act_poorpagetwo);

        setupHeader();
        bindViews();
        restoreFormData();
    }

    private void restoreFormData() {
        // If no sticky PoorManInfo was delivered, onCreate supplies an empty one, and the form
        // simply stays blank. Any exception is caught.
        try {
            // A stored family type marks the record as saved before, so the button takes the "保存"
            // label.
            if (!StringUtil.isEmpty(poorManInfo.familys)) {
                familyTextView.setText(poorManInfo.familys);
                saveButton.setText("保存");
            }
            if (!StringUtil.isEmpty(poorManInfo.relationship)) {
                relationshipEdit.setText(poorManInfo.relationship);
            }
            if (!StringUtil.isEmpty(poorManInfo.hourseArea)) {
                houseAreaEdit.setText(poorManInfo.hourseArea);
            }
            if (!StringUtil.isEmpty(poorManInfo.landArea)) {
                landAreaEdit.setText(poorManInfo.landArea);
            }
            if (!StringUtil.isEmpty(poorManInfo.isIncomeSupport)) {
                // The stored flags pass through toYesNoLabel: "1" shows 是, and any other non-empty
                // value shows 否.
                incomeSupportView.setText(toYesNoLabel(poorManInfo.isIncomeSupport));
            }
            if (!StringUtil.isEmpty(poorManInfo.isRural)) {
                ruralView.setText(toYesNoLabel(poorManInfo.isRural));
            }
            if (!StringUtil.isEmpty(poorManInfo.isPension)) {
                pensionView.setText(toYesNoLabel(poorManInfo.isPension));
            }
            if (!StringUtil.isEmpty(poorManInfo.isPartyMember)) {
                partyMemberView.setText(toYesNoLabel(poorManInfo.isPartyMember));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btn_savepoortwo);
        partyMemberView = (TextView) findViewById(R.id.tv_isPartyMember);
        pensionView = (TextView) findViewById(R.id.tv_isPension);
        ruralView = (TextView) findViewById(R.id.tv_isRural);
        incomeSupportView = (TextView) findViewById(R.id.tv_isIncomeSupport);
        landAreaEdit = (EditText) findViewById(R.id.tv_landArea);
        houseAreaEdit = (EditText) findViewById(R.id.tv_hourseArea);
        relationshipEdit = (EditText) findViewById(R.id.tv_relationship);
        familyTextView = (TextView) findViewById(R.id.tv_newfamily);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        loadingDialog6 = new LoadingDialog(activity8);
        loadingDialog6 = new LoadingDialog(activity8);
        // Listeners are attached only after every view is looked up, since setClickListeners uses
        // those fields.
        setClickListeners();
    }


    private void setClickListeners() {
        saveButton.setOnClickListener(this);
        partyMemberView.setOnClickListener(this);
        pensionView.setOnClickListener(this);
        ruralView.setOnClickListener(this);
        incomeSupportView.setOnClickListener(this);
        familyTextView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户档案");
        headerView.setOnHeaderClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toNext://下一页
                if (isEdit)
                    finish();
                else {
                    // The old sticky PoorManInfo is removed before posting, so a sticky subscriber
                    // such as PoorPageThreeActivity's receives this record when it registers.
                    EventBusUtil.removeSticky(PoorManInfo.class);
                    EventBusUtil.postSticky(poorManInfo);
                    // The record is posted, and the ID card number is also passed to the call that
                    // opens the next page.
                    AppHelper.openPoorPageThree(activity8, poorManInfo.idCard, false);
                }
                break;
            case R.id.tv_newfamily://新增家庭
                showOptionPicker(headerView, OptionConstants.FAMILY_TYPES, activity8, 0);
                break;
            case R.id.tv_isIncomeSupport://是否低保
                // Type codes 2, 3, 1 and 4 select the flag field in showYesNoPicker and must match
                // its cases.
                showYesNoPicker(headerView, activity8, 2);
                break;
            case R.id.tv_isRural://农村分散户
                showYesNoPicker(headerView, activity8, 3);
                break;
            case R.id.tv_isPension://是否养老保
                showYesNoPicker(headerView, activity8, 1);
                break;
            case R.id.tv_isPartyMember://是否党员
                showYesNoPicker(headerView, activity8, 4);
                break;
            case R.id.btn_savepoortwo:
                // The typed fields are read only here. The picker values are already in the
                // record, so the request sends the whole record.
                poorManInfo.relationship = StringUtil.clean(relationshipEdit.getText().toString());
                poorManInfo.hourseArea = StringUtil.clean(houseAreaEdit.getText().toString());
                poorManInfo.landArea = StringUtil.clean(landAreaEdit.getText().toString());
                loadingDialog6.show();
                // The second argument is true only when isPublic is exactly "1"; null or any other
                // value gives false.
                PovertyApi.savePoorFamily(poorManInfo, "1".equals(poorManInfo.isPublic), new RequestCallback() {
                    @Override
                    public void onResponse(int code, JSONObject object, String errMsg, int totalPage) {
                        loadingDialog6.dismiss();
                        if (code == 0) {
                            AppApplication.putFlag("poorlistonresume", 1);
                            if (isEdit) {
                                finish();
                            } else {
                                EventBusUtil.removeSticky(PoorManInfo.class);
                                EventBusUtil.postSticky(poorManInfo);
                                AppHelper.openPoorPageThree(activity8, poorManInfo.idCard, false);
                            }
                        } else {
                            // On failure the server's message is shown and the page stays open,
                            // with the values still in the record.
                            ToastUtil.show(activity8, errMsg);
                        }
                    }
                });
                break;
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            default:
                break;
        }
    }

    OptionPopupWindow pickerPopup;

    //1时是否养老  2时是否低保
    public void showYesNoPicker(View view, Context context, final int type) {
        // The order of these options sets the stored code. Index 0, 否, is stored as "0" and index
        // 1, 是, as "1", which toYesNoLabel maps back. An unknown type does nothing.
        final ArrayList optionList = new ArrayList(); //转换数据格式
        optionList.add("否");
        optionList.add("是");
        pickerPopup = new OptionPopupWindow(context, optionList);
        pickerPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//弹出位置
        pickerPopup.setOnOptionSelectedListener(new OptionPopupWindow.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                switch (type) {
                    case 1:
                        pensionView.setText((CharSequence) optionList.get(position));
                        poorManInfo.isPension = position + "";
                        break;
                    case 2:
                        incomeSupportView.setText((CharSequence) optionList.get(position));
                        poorManInfo.isIncomeSupport = position + "";
                        break;
                    case 3:
                        ruralView.setText((CharSequence) optionList.get(position));
                        poorManInfo.isRural = position + "";
                        break;
                    case 4:
                        partyMemberView.setText((CharSequence) optionList.get(position));
                        poorManInfo.isPartyMember = position + "";
                        break;
                }
            }
        });
    }

    public void showOptionPicker(View view, final String[] optionArray, final Context context, final int type) {
        // Unlike the yes/no picker, this one stores the chosen option's text in familys, not its
        // index. Only type 0 is handled.
        final ArrayList optionList = new ArrayList(); //转换数据格式
        for (int i = 0; i < optionArray.length; i++) {
            optionList.add(optionArray[i]);
        }

        pickerPopup = new OptionPopupWindow(context, optionList);
        pickerPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//弹出位置
        pickerPopup.setOnOptionSelectedListener(new OptionPopupWindow.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {

                switch (type) {
                    case 0:
                        familyTextView.setText(optionArray[position]);
                        poorManInfo.familys = optionArray[position];
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusUtil.unregister(this);
    }

    @Subscribe(sticky = true)
    public void getPageOne(PoorManInfo poorManInfo) {
        if (poorManInfo != null) {
            this.poorManInfo = poorManInfo;
        } else {
            this.poorManInfo = new PoorManInfo();
        }
    }

    public String toYesNoLabel(String string) {
        // Only "1" maps to 是. The callers check for empty first, because a null argument would
        // throw here.
        return string.equals("1") ? "是" : "否";
    }

}
