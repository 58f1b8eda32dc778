/*
 * Collects a volunteer sign-up form (name, sex, birth month, address, phone, society) and submits
 * it through SignApi. initData pre-fills fields from UserSession, stored preferences and the
 * launching intent's societyId and societyName. It also builds the two sex options and loads the
 * first page of societies. Pickers are created on first use and reused, and the society picker
 * pages through results using the shared page and hasMore fields. A successful submit saves birth
 * and address per user for the next pre-fill, opens the success screen, sets result 26 when a
 * societyId was passed in, and finishes.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.PartyVolunteer;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.core.UrlConfig;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.nflib.widget.YearMonthPickerDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class PartyVolunteerSignActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private EditText nameInput;
    private TextView sexText;
    private TextView birthText;
    private EditText addressInput;
    private EditText mobileInput;
    private TextView societyText;
    private Button signButton;
    private TextView signText;

    private SelectDialog sexDialog;
    private YearMonthPickerDialog birthDialog;
    private SelectDialog societyDialog;

    /**
     * Selected society id, sent as org_id; it comes either from the societyId extra or from the
     * numeric id of the picked entry.
     */
    private String orgId;
    private String societyName;
    /**
     * Value sent as sex: "1" for male and "0" for female, matching the options built in initData.
     */
    private String sexCode;

    /**
     * Next society page to fetch; shared by the initial load and the picker's load-more.
     */
    private int page = 1;
    /**
     * Set to false once a fetched page reaches totalpage; nothing here sets it back to true.
     */
    private boolean hasMore = true;

    private ZiDian sexOptions = new ZiDian();
    private ZiDian societyOptions = new ZiDian();


    /**
     * Fetches one page of 20 organizations of type "xiehui" for the stored citycode and turns each
     * into a ResultBean in societyOptions. With needShow true the picker opens only after the data
     * arrives, which onClick relies on when the list is still empty.
     */
    private void loadSocieties(final boolean needShow) {
        PartyApi.getOrganizations(PreferenceHelper.getInstance().getStringPref("citycode", ""), "xiehui", String.valueOf(page), "20", new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject responseObject, String errMsg, int errCode) {
                if (resultCode == 0) {
                    try {
                        // Page 1 replaces the options, while later pages append to them.
                        if (page == 1) {
                            societyOptions.result.clear();
                        }
                        // Example: with totalpage 3, fetching page 3 sets hasMore false, so
                        // further load-more calls from the picker send no request.
                        if (page >= responseObject.getIntValue("totalpage")) {
                            hasMore = false;
                        }
                        List<PartyBranchBean> partys = JSON.parseArray(responseObject.getString("list"), PartyBranchBean.class);
                        if (partys != null) {
                            for (PartyBranchBean partyBranchBean : partys) {
                                ResultBean resultBean = new ResultBean();
                                resultBean.code = partyBranchBean.code;
                                resultBean.name = partyBranchBean.name;
                                // parseInt throws on a non-numeric id. The catch below then ends
                                // the loop, keeps the entries already added, and skips the picker
                                // refresh and show.
                                resultBean.id = Integer.parseInt(partyBranchBean.id);
                                societyOptions.result.add(resultBean);
                            }
                            // Refreshed only if the picker already exists; a picker built later is
                            // handed societyOptions in showSocietyPicker.
                            if (societyDialog != null)
                                societyDialog.refreshData();
                        }
                        if (needShow) {
                            showSocietyPicker();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    private void showBirthPicker() {
        if (birthDialog == null) {
            birthDialog = new YearMonthPickerDialog(PartyVolunteerSignActivity.this, false);
            // Years run from 1930 through last year, so the current year cannot be picked.
            birthDialog.setYearRange(1930, Calendar.getInstance().get(Calendar.YEAR) - 1);
            birthDialog.setOnDateSelectedListener(new YearMonthPickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // Only year and month are kept, with the month zero-padded: year 1985 and
                    // month 3 give "1985-03", and the day is dropped.
                    DecimalFormat df = new DecimalFormat("00");
                    String date = year + "-" + df.format(month);
                    birthText.setText(date);
                }
            });
        }
        birthDialog.show();
    }

    private void showSocietyPicker() {
        if (societyDialog == null) {
            // Built once; its load-more listener advances page only while hasMore, so scrolling
            // past the last page does nothing.
            societyDialog = new SelectDialog(mContext, R.style.action_sheet_dialog);
            societyDialog.setData("协会列表", societyOptions);
            societyDialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                @Override
                public void onSelect(ResultBean resultBean) {
                    if (resultBean != null) {
                        societyText.setText(resultBean.name);
                        // orgId takes the numeric id parsed in loadSocieties, not the code.
                        orgId = String.valueOf(resultBean.id);
                    }
                }
            });
            societyDialog.setOnLoadMoreListener(new SelectDialog.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (hasMore) {
                        page++;
                        loadSocieties(false);
                    }
                }
            });
        }
        societyDialog.show();
    }

    private void showSexPicker() {
        if (sexDialog == null) {
            sexDialog = new SelectDialog(mContext, R.style.action_sheet_dialog);
            sexDialog.setData("性别", sexOptions);
            sexDialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                @Override
                public void onSelect(ResultBean resultBean) {
                    if (resultBean != null) {
                        sexText.setText(resultBean.name);
                        sexCode = resultBean.code;
                    }
                }
            });
        }
        sexDialog.show();
    }

    /**
     * Checks fields in form order and stops at the first empty one, marking it with setError.
     * Picker texts that pass have their earlier error mark cleared.
     */
    private void submitVolunteer() {
        final PartyVolunteer volunteer = new PartyVolunteer();
        String name = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            nameInput.setError("请填写姓名");
            return;
        } else {
            volunteer.name = name;
        }
        // The check looks at the displayed text, while the value sent is sexCode; initData sets
        // both so they start out in step.
        if (StringUtils.isEmpty(sexText.getText().toString().trim())) {
            sexText.setError("请选择性别");
            return;
        } else {
            sexText.setError(null);
            volunteer.sex = sexCode;
        }

        final String birth = birthText.getText().toString().trim();
        if (StringUtils.isEmpty(birth)) {
            birthText.setError("请选择出生年月");
            return;
        } else {
            birthText.setError(null);
            // Padded to the first day at midnight for the request: "1985-03" becomes "1985-03-01
            // 0:0:0".
            volunteer.birthday = birth + "-01 0:0:0";
        }

        final String address = addressInput.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            addressInput.setError("请填写住址");
            return;
        } else {
            volunteer.address = address;
        }

        String tel = mobileInput.getText().toString().trim();
        if (StringUtils.isEmpty(tel)) {
            mobileInput.setError("请填写联系电话");
            return;
        } else {
            volunteer.tel = tel;
        }

        // A society name taken from the intent passes this check, and the orgId sent is then the
        // societyId extra.
        if (StringUtils.isEmpty(societyText.getText().toString().trim())) {
            societyText.setError("请选择协会");
            return;
        } else {
            societyText.setError(null);
            volunteer.org_id = orgId;
        }

        SignApi.signVolunteer(volunteer, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject responseObject, String errMsg, int errCode) {
                if (resultCode == 0) {
                    // Saves the raw year-month and address under the user id, so initData
                    // pre-fills them next time.
                    PreferenceHelper.getInstance().setBirth(UserSession.getUserId(), birth);
                    PreferenceHelper.getInstance().setAddress(UserSession.getUserId(), address);
                    PartyMemberActions.startSignSuccess(mContext);
                    Intent intent = getIntent();
                    // Result code 26 is set only when the screen was opened with a non-empty
                    // societyId extra.
                    if (!StringUtils.isEmpty(intent.getStringExtra("societyId"))) {
                        setResult(26);
                    }
                    finish();
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    private void initData() {
        orgId = getIntent().getStringExtra("societyId");
        societyName = getIntent().getStringExtra("societyName");
        // A missing preference defaults to "1", so any value other than "0" shows and sends male.
        String sex = PreferenceHelper.getInstance().getStringPref("sex", "1");
        nameInput.setText(UserSession.getNickname());
        sexText.setText(sex.equals("0") ? "女" : "男");
        mobileInput.setText(UserSession.getMobile());

        if (!StringUtils.isEmpty(societyName)) {
            societyText.setText(societyName);
        }

        String code = sex.equals("0") ? "0" : "1";
        sexCode = code;

        ResultBean male = new ResultBean();
        male.code = "1";
        male.name = "男";
        // Male is added first, then female; the sex picker lists them in this order.
        sexOptions.result.add(male);

        ResultBean female = new ResultBean();
        female.code = "0";
        female.name = "女";
        sexOptions.result.add(female);

        String birth = PreferenceHelper.getInstance().getBirth(UserSession.getUserId());
        if (!StringUtils.isEmpty(birth)) {
            birthText.setText(birth);
        }

        String address = PreferenceHelper.getInstance().getAddress(UserSession.getUserId());
        if (!StringUtils.isEmpty(address)) {
            addressInput.setText(address);
        }

        // Loads the first society page up front, so tapping the society row can usually open the
        // picker without waiting.
        loadSocieties(false);
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("志愿者招募");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameInput = findViewById(R.id.et_name);
        findViewById(R.id.tv_focus_name).setOnClickListener(this);
        sexText = findViewById(R.id.tv_sex);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        birthText = findViewById(R.id.tv_birth);
        findViewById(R.id.ll_birth).setOnClickListener(this);
        addressInput = findViewById(R.id.et_place);
        mobileInput = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_focus_mobile).setOnClickListener(this);
        societyText = findViewById(R.id.tv_isoc);
        findViewById(R.id.ll_isoc).setOnClickListener(this);
        signButton = findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        signText = findViewById(R.id.tv_sign);
        signText.setOnClickListener(this);
        // Underlines the notice link text and smooths its drawing.
        signText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signText.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                submitVolunteer();
                break;
            case R.id.ll_birth:
                showBirthPicker();
                break;
            case R.id.ll_isoc:
                // With no societies yet, for example while the first load is pending or after it
                // failed, this fetches them and opens the picker when they arrive.
                if (societyOptions.result.size() == 0) {
                    loadSocieties(true);
                } else {
                    showSocietyPicker();
                }
                break;
            case R.id.ll_sex:
                showSexPicker();
                break;
            case R.id.tv_focus_mobile:
                // The focus rows make the field editable, put the cursor at the end and toggle the
                // soft keyboard.
                mobileInput.setFocusable(true);
                mobileInput.setFocusableInTouchMode(true);
                mobileInput.requestFocus();
                mobileInput.setSelection(mobileInput.getText().length());
                InputMethodManager imm2 = (InputMethodManager) mobileInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_focus_name:
                nameInput.setFocusable(true);
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocus();
                nameInput.setSelection(nameInput.getText().length());
                InputMethodManager imm = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_sign:
                AppRouter.openWebPage(UrlConfig.getVolunteerNoticeUrl(), "报名须知");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_volunteer_sign);
        // initView must run first, because initData writes into the views it finds.
        initView();
        initData();
    }
}
