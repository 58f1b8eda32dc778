/*
 * Collects a volunteer sign-up form and submits it. On creation the views are bound and the form
 * is prefilled. Name and mobile come from the session, sex from preferences, and an optional
 * society from the launching intent. The first page of societies is also fetched. Sex, birth month
 * and society are picked through dialogs that write the fields sexCode and societyId, which submit
 * sends. Society pages accumulate in societyList, which the society dialog is given. Submit checks
 * the fields in form order, stops at the first empty one, and on success opens the success screen
 * and finishes.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.PartyVolunteer;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.web.WebUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.SelectDialog;

import java.text.DecimalFormat;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 文件描述：志愿者报名
 */
public class PartyVolunteerSignActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText nameEdit, addressEdit, mobileEdit;
    private TextView sexText, birthText, societyText, signText;
    /**
     * societyId and sexCode hold the values sent on submit, while the matching TextViews show only
     * labels; both are prefilled in initData and overwritten by the pickers.
     */
    private String societyName, societyId, sexCode;
    private Button signButton;
    private SelectDialog sexDialog, societyDialog;
    private DateSelectDialog birthDialog;
    /**
     * Next society page to request, starting at 1; hasMore turns false once the server's totalpage
     * is reached and then stops further load-more requests.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Option lists passed to the select dialogs; sexList gets two fixed entries in initData,
     * societyList grows page by page in loadSocieties.
     */
    private ZiDian sexList = new ZiDian(), societyList = new ZiDian();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_volunteer_sign);
        initView();
        initData();
    }

    /**
     * Fetches one page of 20 societies for the city code stored in preferences and appends them to
     * societyList as ResultBean entries. When show is true the society dialog opens once the page
     * has arrived, which is how a first tap on the society row works before any data is loaded.
     */
    private void loadSocieties(boolean show) {
        PartyApi.getOrgList(PreferenceHelper.getInstance().getStringPref("citycode", ""), "xiehui", page + "", "20", new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int requestId) {
                if (errorCode == 0) {
                    try {
                        // A page-1 response replaces the list instead of appending to it.
                        if (page == 1) {
                            societyList.result.clear();
                        }
                        // the last page has been reached
                        if (result.getIntValue("totalpage") <= page) {
                            // E.g. with totalpage 3, pages 1 and 2 leave hasMore true and page 3
                            // sets it false.
                            hasMore = false;
                        }
                        List<PartyBranchBean> list = JSON.parseArray(result.getString("list"), PartyBranchBean.class);
                        if (list != null) {
                            for (PartyBranchBean bean : list) {
                                ResultBean resultBean = new ResultBean();
                                resultBean.code = bean.code;
                                resultBean.name = bean.name;
                                // The server id arrives as a string; a non-numeric value throws
                                // here, and the catch below then drops the rest of the page and
                                // skips showing the dialog.
                                resultBean.id = Integer.parseInt(bean.id);
                                societyList.result.add(resultBean);
                            }
                            // The dialog exists only after its first show, so pages loaded before
                            // that are just stored.
                            if (societyDialog != null) {
                                societyDialog.refresh();
                            }
                        }
                        if (show) {
                            showSocietyDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Only year and month reach the label, e.g. 1990 and 3 become 1990-03 with the month padded to
     * two digits; submit later adds the day and time. The dialog is built once and reused.
     */
    private void showBirthPicker() {
        if (birthDialog == null) {
            birthDialog = new DateSelectDialog(this, 1);
            birthDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int year, int month, int dayOfMonth) {
                    DecimalFormat df = new DecimalFormat("00");
                    birthText.setText(year + "-" + df.format(month));
                }
            });
        }
        birthDialog.show();
    }

    /**
     * Builds the society picker on first use and reuses it afterwards. Picking an entry stores its
     * numeric id as a string in societyId. A load-more request increments page before calling
     * loadSocieties, so the new page number is the one fetched, and does nothing once hasMore is
     * false.
     */
    private void showSocietyDialog() {
        if (societyDialog == null) {
            societyDialog = new SelectDialog(mContext, R.style.action_sheet_dialog);
            societyDialog.setData("协会列表", societyList);
            societyDialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                @Override
                public void onSelect(ResultBean entity) {
                    if (entity != null) {
                        societyText.setText(entity.name);
                        societyId = entity.id + "";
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

    /**
     * Picker over the two fixed entries built in initData; a pick sets both the label and sexCode.
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new SelectDialog(mContext, R.style.action_sheet_dialog);
            sexDialog.setData("性别", sexList);
            sexDialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                @Override
                public void onSelect(ResultBean entity) {
                    if (entity != null) {
                        sexText.setText(entity.name);
                        sexCode = entity.code;
                    }
                }
            });
        }
        sexDialog.show();
    }

    /**
     * Checks the fields in screen order and returns at the first empty one, marking it with
     * setError; the volunteer is sent only when all six are filled. Picker fields are checked by
     * their label text.
     */
    private void submit() {
        PartyVolunteer volunteer = new PartyVolunteer();
        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            nameEdit.setError("请填写姓名");
            return;
        }
        volunteer.name = name;
        String sex = sexText.getText().toString().trim();
        if (StringUtils.isEmpty(sex)) {
            sexText.setError("请选择性别");
            return;
        }
        sexText.setError(null);
        // The label is only checked for emptiness; the value sent is sexCode.
        volunteer.sex = sexCode;
        String birth = birthText.getText().toString().trim();
        if (StringUtils.isEmpty(birth)) {
            birthText.setError("请选择出生年月");
            return;
        }
        birthText.setError(null);
        // The birth label holds only year and month, so day 01 and a zero time are appended, e.g.
        // 1990-03 becomes 1990-03-01 0:0:0.
        volunteer.birthday = birth + "-01 0:0:0";
        String place = addressEdit.getText().toString().trim();
        if (StringUtils.isEmpty(place)) {
            addressEdit.setError("请填写住址");
            return;
        }
        volunteer.address = place;

        String mobile = mobileEdit.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            mobileEdit.setError("请填写联系电话");
            return;
        }
        volunteer.tel = mobile;
        String society = societyText.getText().toString().trim();
        if (StringUtils.isEmpty(society)) {
            societyText.setError("请选择协会");
            return;
        }
        societyText.setError(null);
        // The id sent is whatever the picker or the launching intent last stored.
        volunteer.org_id = societyId;
        SignApi.signVolunteer(volunteer, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    PartyNavigator.toVolunteerSignSuccess(mContext);
                    // Result code 26 is set only when this screen was opened with a societyId
                    // extra.
                    if (!StringUtils.isEmpty(getIntent().getStringExtra("societyId"))) {
                        setResult(26);
                    }
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }


    /**
     * Prefills from the intent, session and preferences. A stored sex of 0 maps to female.
     * Anything else, including the default 1 when nothing is stored, maps to male, and sexCode is
     * set to match the label. The sex options are built here with codes 1 and 0, and a first
     * society page is fetched without opening the dialog.
     */
    private void initData() {
        societyId = getIntent().getStringExtra("societyId");
        societyName = getIntent().getStringExtra("societyName");
        String sex = PreferenceHelper.getInstance().getStringPref("sex", "1");
        nameEdit.setText(UserSession.getNickname());
        sexText.setText(sex.equals("0") ? "女" : "男");
        mobileEdit.setText(UserSession.getMobile());
        if (!StringUtils.isEmpty(societyName)) {
            societyText.setText(societyName);
        }
        sexCode = sex.equals("0") ? "0" : "1";
        ResultBean resultBean = new ResultBean();
        resultBean.code = "1";
        resultBean.name = "男";
        sexList.result.add(resultBean);
        resultBean = new ResultBean();
        resultBean.code = "0";
        resultBean.name = "女";
        sexList.result.add(resultBean);
        loadSocieties(false);
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("志愿者招募");
        headerView.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEdit = findViewById(R.id.et_name);
        findViewById(R.id.tv_focus_name).setOnClickListener(this);
        sexText = findViewById(R.id.tv_sex);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        birthText = findViewById(R.id.tv_birth);
        findViewById(R.id.ll_birth).setOnClickListener(this);
        addressEdit = findViewById(R.id.et_place);
        mobileEdit = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_focus_mobile).setOnClickListener(this);
        societyText = findViewById(R.id.tv_isoc);
        findViewById(R.id.ll_isoc).setOnClickListener(this);
        signButton = findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        signText = findViewById(R.id.tv_sign);
        signText.setOnClickListener(this);
        // Underlines the sign-notice text so it reads as a link.
        signText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signText.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each focus link makes its EditText focusable, focuses it, moves the caret to the end and
        // toggles the soft keyboard for typing.
        if (id == R.id.tv_focus_name) {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            nameEdit.setSelection(nameEdit.getText().length());
            InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.tv_focus_mobile) {
            mobileEdit.setFocusable(true);
            mobileEdit.setFocusableInTouchMode(true);
            mobileEdit.requestFocus();
            mobileEdit.setSelection(mobileEdit.getText().length());
            InputMethodManager imm = (InputMethodManager) mobileEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.ll_sex) {
            showSexDialog();
        } else if (id == R.id.ll_birth) {
            showBirthPicker();
        } else if (id == R.id.ll_isoc) {
            // With no societies loaded yet, the dialog is opened from the load callback instead of
            // showing empty.
            if (societyList.result.size() == 0) {
                loadSocieties(true);
            } else {
                showSocietyDialog();
            }
        } else if (id == R.id.btn_sign) {
            submit();
        } else if (id == R.id.tv_sign) {
            AppRouter.openWeb(WebUrls.getSignNoticeUrl(), "报名须知");
        }
    }
}
