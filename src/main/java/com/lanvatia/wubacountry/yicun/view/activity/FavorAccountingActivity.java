/*
 * Form screen for recording one favor entry (type, amount, date and remark), either creating a new
 * one or editing the FavorDetailed passed in the intent under "data". onCreate looks up the views,
 * fills the type grid and header, and then loadIntentData picks the mode by whether that extra is
 * null; in edit mode it prefills the form. Tapping the submit button runs submit, which checks the
 * input through validateInput and calls FavorApi.saveFavor with an empty id for a new record or
 * the existing id for an edit. On success the saved values go out in a broadcast with action
 * "add_favor", together with the position and name extras received, and the screen finishes.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.yicun.api.FavorApi;
import com.lanvatia.wubacountry.yicun.model.Favor;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.commlib.footprint.view.adapter.FavorTypeAdapter;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class FavorAccountingActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private Context context;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private NoScrollGridView gridView;
    private List<Favor> favorList;
    private FavorTypeAdapter favorAdapter;
    private TextView submitButton,timeText;
    private EditText moneyEdit, remarkEdit;

    private DateSelectDialog datePicker;
    private FavorDetailed favorDetailed;
    /**
     * Date put into the result object and checked by validateInput; a new record starts with
     * today's date in year-month-day form.
     */
    private String selectedDate = "";
    private String position, itemName;//返回上一页面时需要的两个参数
    /**
     * Mirrors isNewRecord() as decided in loadIntentData; the save callback reads this field to
     * choose the success toast.
     */
    private boolean isNewRecord;
    /**
     * Type code of the selected grid item; a new record defaults to "1", and an edit takes the
     * stored favortype as a string.
     */
    private String favorType;
    /**
     * Two-digit pattern used to zero-pad the picked month and day, so 3 becomes "03".
     */
    private DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favoraccounting);
        context = this;
        initViews();
    }

    private void initViews() {
        formatter = new DecimalFormat("00");
        datePicker = new DateSelectDialog(context, 2);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        submitButton = findViewById(R.id.btn_favor);
        timeText = findViewById(R.id.txt_favor_time);
        moneyEdit = findViewById(R.id.edit_favor_money);
        remarkEdit = findViewById(R.id.edit_favor_content);
        submitButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        // findViews must run before initHeader and initFavorList because both use the header and
        // grid it looks up; loadIntentData comes last because edit mode marks a grid item that
        // initFavorList must already have loaded.
        findViews();
        initHeader();
        initFavorList();
        setGridListener();
        loadIntentData();
    }

    private void loadIntentData() {
        // A NullPointerException while reading the extras is only logged and leaves the fields
        // null, and a null favorDetailed then leads to new-record mode.
        try {
            favorDetailed = (FavorDetailed) getIntent().getSerializableExtra("data");
            position = getIntent().getStringExtra("position");
            itemName = getIntent().getStringExtra("name");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (isNewRecord()) {
            //新建
            submitButton.setText("保存");
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the +1; month and day are not zero-padded
            // here, unlike dates that come from the picker.
            selectedDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            timeText.setText(selectedDate);
            isNewRecord = true;
            favorType = "1";
        } else {
            //修改
            submitButton.setText("保存");
            isNewRecord = false;
            fillForm();
        }
    }

    private void initFavorList() {
        favorList = ChartColorUtil.getFavorTypes();
        favorAdapter = new FavorTypeAdapter(activity, favorList, R.layout.item_favor_type);
        gridView.setAdapter(favorAdapter);
    }

    private void setGridListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: clear the flag on every item, mark the tapped one, remember
                // its type code and redraw the grid.
                ChartColorUtil.clearSelection(favorList);
                Favor favor = favorList.get(position);
                favor.isSelect = true;
                favorType = favor.fType;
                favorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void findViews() {
        header = findViewById(R.id.header);
        gridView = findViewById(R.id.grid_favor);

    }

    private void initHeader() {
        header.setTitle("记一笔");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_header_left:
            finish();
                break;
            case R.id.btn_favor:
                submit();
                break;
            case R.id.txt_favor_time:

                // The date listener is set again on every tap of the time text, and each pick
                // overwrites both selectedDate and the shown text.
                datePicker.show(submitButton);
                datePicker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int day) {
                        // For example, month 3 and day 7 give year-03-07.
                        selectedDate = year + "-" + formatter.format(month) + "-" + formatter.format(day);
                        timeText.setText(selectedDate);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void fillForm() {
        // favortype is an int, so it is turned into a string to compare with Favor.fType in the
        // loop below.
        favorType = favorDetailed.favortype + "";
        moneyEdit.setText(favorDetailed.money + "");
        remarkEdit.setText(favorDetailed.remark);
        timeText.setText(favorDetailed.favortime);
        selectedDate = favorDetailed.favortime;
        // Marks the grid item whose type matches the stored record; if none matches, no item looks
        // selected, while favorType still holds the stored code.
        for (Favor f:
                favorList) {
            if (f.fType.equals(favorType)) {
                ChartColorUtil.clearSelection(favorList);
                f.isSelect = true;
                favorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 表单校验并提交
     */
    private void submit() {
        // The loading dialog is shown before validation, so save has to dismiss it both when the
        // input is rejected and when the server answers.
        loadingDialog.show();
        String type = favorType;
        String money = moneyEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString();
        if (isNewRecord()) {
            save(type, money, remark, "");
        } else {
            save(type, money, remark, favorDetailed.id);
        }

    }

    private void save(final String type, final String money, final String remark, String id) {
        // validateInput returns true when the input is invalid, so this branch stops before any
        // request is made.
        if (validateInput(type, money, remark)) {
            loadingDialog.dismiss();
            return;
        } else {
            // The date sent to the server is read from timeText, while the result object built
            // below takes selectedDate.
            FavorApi.saveFavor(id, remark, type, money, timeText.getText().toString(), UserSession.getUserId(), new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject response, String msg, int requestId) {
                    loadingDialog.dismiss();
                    // Code 0 means success; the result object is built from the local input plus
                    // the id from the response, and Integer.parseInt needs the type and the amount
                    // text to be whole numbers for this step to finish.
                    if (code == 0) {
                        FavorDetailed oneFavor = new FavorDetailed();
                        oneFavor.id = response.getString("id");
                        oneFavor.favortype = Integer.parseInt(type);
                        oneFavor.remark = remark;
                        oneFavor.favortime = selectedDate;
                        oneFavor.money = Integer.parseInt(money);
                        if (isNewRecord) {
                            ToastUtil.showToast(context, "保存成功");
                        } else {
                            ToastUtil.showToast(context, "修改成功");
                        }
                        returnResult(oneFavor);
                    } else {
                        //提交出错
                        ToastUtil.showToast(context, "保存失败");
                    }
                }
            });
        }
    }

    /**
     * 添加一条人情后，返回自身列表并通知列表刷新
     * @param newFavor 新添加的人情
     */
    private void returnResult(FavorDetailed newFavor) {
        // A null position or name becomes an empty string, so the receiver finds both extras in
        // every broadcast.
        if (position == null) {
            position = "";
        }
        if (itemName == null) {
            itemName = "";
        }
        Intent intent = new Intent();
        // The result goes out as a broadcast, not as an activity result; whichever list registered
        // for "add_favor" gets it, and this screen finishes right after.
        intent.setAction("add_favor");
        intent.putExtra("favor", newFavor);
        intent.putExtra("position", position);
        intent.putExtra("name", itemName);
        sendBroadcast(intent);
        finish();
    }

    /**
     * 校验用户输入的内容是否合法
     * @param type 人情类型
     * @param money 金额
     * @param remark 备注
     * @return 是否有非法输入
     */
    private boolean validateInput(String type, String money, String remark) {
        // Starts as invalid and is cleared only when all four checks pass; the checks run in order
        // and only the first failure shows a toast, so an empty amount together with an empty
        // remark shows only the amount message.
        boolean isDirty = true;
        if (type == null || type.equals("")) {
            ToastUtil.showToast(context, "请选择人情类型");
        } else if (money.equals("")) {
            ToastUtil.showToast(context, "请输入金额");
        } else if (selectedDate == null || selectedDate.equals("")) {
            ToastUtil.showToast(context, "请选择时间");
        } else if (remark.equals("")) {
            ToastUtil.showToast(context, "备注不能为空");
        } else {
            isDirty = false;
        }
        return isDirty;
    }

    /**
     * 判断该页面状态：新建还是修改人情
     * @return 是否为新建
     */
    private boolean isNewRecord() {
        // The mode depends only on whether the intent carried a "data" extra.
        return favorDetailed == null;
    }
}
