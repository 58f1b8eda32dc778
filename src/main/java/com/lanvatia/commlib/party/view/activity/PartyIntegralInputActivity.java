/*
 * Builds one points entry for one or more party members and submits it. Members come back from the
 * selection screen through onActivityResult with request code 112, and the date comes from a
 * DateSelectDialog. The points rule arrives as an event delivered to getClickData, which needs the
 * EventBusUtils registration made in onCreate. loadPartyType decides whether the manager's party
 * code maps to a single party type. That result, held in singleType and partyType, controls
 * whether a rule can be picked before members and whether picking members clears the rule. submit
 * checks members, date and rule in that order and stops at the first missing one.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.commlib.party.model.PartyType;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 积分录入
 */
public class PartyIntegralInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView sourceText, timeText, memberText, valueText;
    /**
     * Set only from the selection result. submit sends both the id and the userid of each member.
     */
    private List<Partymember.ListBean> members;
    /**
     * Both come from the picked rule. They are cleared when a new member selection may change the
     * party type.
     */
    private String ruleId, doubleScore;
    private LinearLayout scoreLayout;
    private String managerPartyCode;
    /**
     * Stays true until the server reports more than one party type. With several types, partyType
     * must come from the member selection.
     */
    boolean singleType;
    private String partyType;

    private void loadPartyType() {
        if (!StringUtils.isEmpty(managerPartyCode)) {
            PartyApi.getPartyTypes(managerPartyCode, new NetTypedCallback<PartyType>() {
                @Override
                public void onResult(int code, PartyType data, String msg, int id) {
                    // A failed call or a null list leaves the defaults set in onCreate. More than
                    // one type clears partyType, and exactly one stores its code. An empty list
                    // keeps partyType as it was and leaves singleType true.
                    if (code == 0 && data != null) {
                        if (data.list != null) {
                            if (data.list.size() > 1) {
                                singleType = false;
                                partyType = "";
                            } else {
                                if (data.list.size() == 1) {
                                    partyType = data.list.get(0).code;
                                }
                                singleType = true;
                            }
                        }
                    }

                }
            });

        }
    }


    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("积分录入");
        header.setClickListener(this);
    }

    private void submit() {
        if (members == null || members.size() == 0) {
            ToastUtils.show("请选择党员");
            return;
        }
        String time = timeText.getText().toString();
        if (StringUtils.isEmpty(time)) {
            ToastUtils.show("请选择时间");
            return;
        }
        // The picked date gets a midnight time appended, so a yyyy-MM-dd text becomes "yyyy-MM-dd
        // 0:0:0".
        time = time + " " + "0" + ":" + "0" + ":" + "0";
        if (StringUtils.isEmpty(ruleId)) {
            ToastUtils.show("请选择积分事项");
            return;
        }
        // Both lists are built in the same member order, userid values here and id values below,
        // so index i of each refers to the same member.
        List<String> listUserId = new ArrayList<>();
        for (Partymember.ListBean tmpMember : members) {
            listUserId.add(tmpMember.userid);
        }
        List<String> listId = new ArrayList<>();
        for (Partymember.ListBean tmpMember : members) {
            listId.add(tmpMember.id);
        }

        showLoading();
        // doubleScore is sent as text. It holds the picked rule's doublescore, or an empty string
        // after a reset.
        PartyApi.submitIntegral(time, listId, listUserId, ruleId, "" + doubleScore, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject data, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils.show("提交成功");
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void initView() {
        initHeader();

        sourceText = findViewById(R.id.tv_source);
        timeText = findViewById(R.id.txt_time);
        memberText = findViewById(R.id.txt_menber);
        sourceText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        valueText = findViewById(R.id.tv_integral_value);
        scoreLayout = findViewById(R.id.ll_score);
        findViewById(R.id.ll_submit).setOnClickListener(this);

    }

    @Subscribe
    public void getClickData(IntegralSourceBean.ListBean bean) {
        if (bean != null) {
            ruleId = bean.id;
            doubleScore = bean.doublescore;
            scoreLayout.setVisibility(View.VISIBLE);
            try {
                if (Double.valueOf(bean.score) < 0) {
                    valueText.setText("" + bean.score);
                    valueText.setTextColor(mContext.getResources().getColor(R.color.Green));
                } else {
                    valueText.setText("+" + bean.score);
                    valueText.setTextColor(mContext.getResources().getColor(R.color.red));
                }
                if (!StringUtils.isEmpty(bean.doublescore)) {
                    if (Double.valueOf(bean.doublescore) < 0) {
                        valueText.setText("" + bean.doublescore);
                        valueText.setTextColor(mContext.getResources().getColor(R.color.Green));
                    } else {
                        valueText.setText("+" + bean.doublescore);
                        valueText.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                }


                if (!StringUtils.isEmpty(bean.name)) {
                    sourceText.setText(bean.name);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the member selection result (request 112) with RESULT_OK is handled. partyType is
        // replaced by the value in that result.
        if (resultCode == RESULT_OK && requestCode == 112) {
            ArrayList<Partymember.ListBean> selectPartys = data.getParcelableArrayListExtra("selectPartys");
            partyType = data.getStringExtra("partyType");
            if (selectPartys != null) {
                members = selectPartys;
                StringBuffer buffer = new StringBuffer();
                for (Partymember.ListBean partyMember : selectPartys) {
                    buffer.append(partyMember.name);
                    buffer.append(",");
                }
                // Drops the trailing comma, so names A and B read "A,B".
                buffer.deleteCharAt(buffer.length() - 1);
                memberText.setText(buffer.toString());
            }

            // With several party types, the chosen rule may not fit the newly selected type. The
            // rule, its score and its label are therefore cleared.
            if (!singleType) {
                ruleId = "";
                doubleScore = "";
                scoreLayout.setVisibility(View.GONE);
                sourceText.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_menber) {
            PartyNavigator.toSelectPartyMember(PartyIntegralInputActivity.this, 112);

        } else if (id == R.id.txt_header_left) {
            finish();

        } else if (id == R.id.ll_submit) {
            submit();

        } else if (id == R.id.tv_source) {
            // Picking a rule needs a party type. With several types, it must first come from the
            // member selection. With a single type, partyType is either empty or the one code.
            if (!singleType && StringUtils.isEmpty(partyType)) {
                ToastUtils2.show("请先选择党员");
            } else {
                PartyNavigator.toIntegralSource(PartyIntegralInputActivity.this, partyType);
            }

        } else if (id == R.id.txt_time) {
            DateSelectDialog dialog = new DateSelectDialog(this);
            dialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int year, int month, int day) {

                    // Calendar months start at 0, so 1 is added to compare with the dialog's
                    // month, which is written straight into the text as a calendar month. A later
                    // year, or a later month or day within the current year, is rejected.
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = calendar.get(Calendar.MONTH) + 1;
                    int currentday = calendar.get(Calendar.DAY_OF_MONTH);

                    if (year >= currentYear) {
                        if (year > currentYear || month > currentMonth || (month == currentMonth && day > currentday)) {
                            ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                            return;
                        }
                    }
                    // Pads month and day to two digits, e.g. month 3 and day 7 give "-03-07".
                    DecimalFormat format = new DecimalFormat("00");
                    String date = year + "-" + format.format(month) + "-" + format.format(day);
                    timeText.setText(date);
                }
            });
            dialog.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_input);
        // Registration must happen before any rule pick so that getClickData receives the event.
        // It is undone in onDestroy.
        EventBusUtils.register(this);
        managerPartyCode = PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
        // These defaults hold until loadPartyType's response arrives, so the source field can be
        // used right away.
        singleType = true;
        partyType = "";
        initView();
        loadPartyType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
