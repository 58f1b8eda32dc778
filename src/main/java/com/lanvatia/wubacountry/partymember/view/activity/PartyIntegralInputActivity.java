/*
 * Records points for one or more party members in a single request, and can be reached through the
 * router path declared on the class. The user picks members on a selection screen opened with
 * request code 112, picks a date from a dialog and a points item from another selection screen,
 * and types a value. onActivityResult keeps the picks in selectedMembers, selectedSource and the
 * view texts. submit validates them, maps the members to user ids and sends
 * PartyApi.inputIntegral, closing the screen on success.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分录入
 */

@Route(path = "/party/integralinput")
public class PartyIntegralInputActivity extends BaseActivity implements View.OnClickListener{

    private TextView sourceView;
    private TextView timeView;
    private TextView memberView;
    private EditText valueEdit;
    private IntegralSourceBean.ListBean selectedSource ;
    /**
     * Null until the member screen returns a list; it can also become an empty list, which submit
     * rejects the same way as null.
     */
    private List<Partymember.ListBean> selectedMembers;

    private void initHeader(){
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("积分录入");
        headView.setHeaderClickListener(this);
    }

    /**
     * Checks stop at the first failure, in the order members, date, item, value, and each failure
     * has its own toast.
     */
    private void submit(){
        if (selectedMembers == null || selectedMembers.size() == 0){
            ToastUtils.show("请选择党员");
            return;
        }

        String time = timeView.getText().toString();
        if (StringUtils.isEmpty(time)){
            ToastUtils.show("请选择时间");
            return;
        }

        // The picker leaves the date as year-MM-dd, and " 0:0:0" turns it into midnight of that
        // day; for example, a date ending in 03-07 is sent as that date followed by 0:0:0.
        String timeTemp = time + " 0:0:0";

        if (selectedSource == null){
            ToastUtils.show("请选择积分事项");
            return;
        }

        // The value is only checked for emptiness here, since this screen sets no input filter on
        // it.
        String value = valueEdit.getText().toString();
        if (StringUtils.isEmpty(value)){
            ToastUtils.show("请输入积分值");
            return;
        }

        // Only user ids are sent, in the order the selection screen returned the members.
        List<String> members = new ArrayList<>();
        for (Partymember.ListBean bean : selectedMembers){
            members.add(bean.userid);
        }

        showLoading();
        // Success closes the screen; otherwise the server message is shown and all picks stay in
        // place for another try.
        PartyApi.inputIntegral(timeTemp, members, selectedSource.id, value, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int total) {
                dismissLoadingDialog();
                if (code == 0){
                    ToastUtils.show("提交成功");
                    finish();
                }else{
                    ToastUtils.show(msg);
                }

            }
        });

    }

    private void initView(){
        initHeader();

        sourceView = findViewById(R.id.tv_source);
        sourceView.setOnClickListener(this);

        timeView = findViewById(R.id.txt_time);
        timeView.setOnClickListener(this);

        memberView = findViewById(R.id.txt_menber);
        memberView.setOnClickListener(this);

        valueEdit = findViewById(R.id.et_integral_value);


        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns keep every earlier pick.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 0){
            IntegralSourceBean.ListBean selected = (IntegralSourceBean.ListBean) data.getSerializableExtra("select");
            // Request code 0 returns the chosen item under "select".
            sourceView.setText(selected.name);
            selectedSource = selected;
        }else if (requestCode == 112){ //选择党员
            // A null list leaves both the previous selection and the shown names unchanged.
            ArrayList<Partymember.ListBean> arrayList = data.getParcelableArrayListExtra("selectPartys");
            if (arrayList != null){
                selectedMembers = arrayList;

                // Example: members A and B first build "A,B,", and the trailing comma is then
                // dropped so the view shows "A,B".
                StringBuffer names = new StringBuffer();
                for (Partymember.ListBean bean : arrayList){
                    names.append(bean.name).append(",");
                }
                // 去掉末尾的逗号
                if (names.length() > 0){
                    // The length guard matters for an empty list, because deleting at index -1
                    // would throw; an empty pick just clears the text.
                    names.deleteCharAt(names.length()-1);
                }
                memberView.setText(names.toString());

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_source: //选积分事项
                PartyMemberActions.startIntegralSourceSelect(this);
                break;
            case R.id.txt_menber: //选党员
                // 112 is the request code that onActivityResult checks for the member result.
                PartyMemberActions.startPartyMemberSelect(this, 112);
                break;
            case R.id.txt_time: //选时间
                DatePickerDialog dateDialog = new DatePickerDialog(this);
                dateDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // Same rule as the apply screen. The picker month is treated as 1-based,
                        // and a later year, or within the current year a future month or day, is
                        // rejected, keeping the previous text.
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH)+ 1;
                        int currentDay = calendar.get(Calendar.DATE);
                        if (year>currentYear){
                            ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                            return;
                        }
                        if (year==currentYear){
                            if (month>currentMonth){
                                ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                                return;
                            }
                            if (month==currentMonth){
                                if (day>currentDay){
                                    ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                                    return;
                                }
                            }
                        }

                        // Pads month and day to two digits, so 3 and 7 become 03 and 07, the same
                        // format the apply screen uses.
                        DecimalFormat format = new DecimalFormat("00");
                        String date = String.valueOf(year) + "-" + format.format(month) + "-" + format.format(day);
                        timeView.setText(date);
                    }
                });
                dateDialog.show();
                break;
            case R.id.ll_submit: //提交
                submit();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_party_integral_input);
        // Nothing is loaded at start; every field begins empty and is filled by the user's picks.
        initView();
    }
}
