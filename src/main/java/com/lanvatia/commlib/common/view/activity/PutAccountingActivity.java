/*
 * Form screen for creating or editing a favor-money (人情) ledger entry. On create it binds the
 * views and fills the favor-type grid from ChartColorUtil. It then either defaults the date to
 * today for a new entry or fills the form from a FavorDetailed passed as the "data" extra. The
 * grid click, the income/spending toggles and the date dialog each update fields (favorType,
 * accountType, favorTime) that a later save reads. Saving validates the input and sends it through
 * NflibApi.saveFavor; on success it posts an AccountEventBean and closes.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.Favor;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.commlib.footprint.view.adapter.FavorTypeAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 发布人情账目
 */
public class PutAccountingActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit, moneyEdit;
    private TextView favorTimeView;
    private TextView incomeView, speedingView;
    /**
     * favorType holds the fType of the selected grid item. accountType is "1" for spending and "2"
     * for income; the two toggle views set it in onClick, and it is sent separately from
     * favorType.
     */
    private String favorType, accountType = "1";  // 收支类型
    private Activity activity;
    private DateSelectDialog datePicker;
    /**
     * Starts empty. initFavorData replaces it with today's date or the stored date, and the date
     * dialog later overwrites it.
     */
    private String favorTime = "";  // 日期
    private NoScrollGridView favorGridView;  // 人情类型
    private FavorTypeAdapter favorAdapter;
    private List<Favor> favorList;  // 人情类型

    /**
     * Two-digit pad pattern, used only for the month and day picked in the date dialog; for
     * example, 7 becomes "07".
     */
    private DecimalFormat decimalFormat;  // 日期格式

    private FavorDetailed favorDetailed;
    private HeaderView headerView;
    /**
     * Chooses between the "保存成功" and "修改成功" toasts after a successful save.
     */
    private boolean isNewRecord;

    private void init() {
        decimalFormat = new DecimalFormat("00");
        // activity must be set before initView runs, because initFavorAdapter hands it to
        // FavorTypeAdapter.
        activity = this;
        datePicker = new DateSelectDialog(activity, 2);
        initView();
        // Runs after initView because fillForm walks favorList and refreshes favorAdapter, and
        // both are created there.
        initFavorData();
    }

    private void initView() {

        headerView = findViewById(R.id.header);
        favorGridView = findViewById(R.id.grid_favor);
        favorTimeView = findViewById(R.id.txt_favor_time);
        incomeView = findViewById(R.id.tv_income);
        speedingView = findViewById(R.id.tv_speeding);
        moneyEdit = findViewById(R.id.edit_favor_money);
        contentEdit = findViewById(R.id.edit_favor_content);
        favorTimeView.setOnClickListener(this);
        incomeView.setOnClickListener(this);
        speedingView.setOnClickListener(this);

        initHeader();
        initFavorAdapter();
        bindFavorClick();
    }

    private void initHeader() {
        // The optional "title" extra is appended after "发布". An empty or missing title shows just
        // "发布".
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title))
            headerView.setTitle("发布");
        else headerView.setTitle("发布" + title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // onClick handles the header's left and right ids: right saves, left closes.
        headerView.setHeaderClickListener(this);
        headerView.setRightSecondText("保存");
    }

    private void initFavorData() { // 展示已经存储的信息
        // Any NullPointerException thrown while reading the extra is printed and leaves
        // favorDetailed null, so the screen opens as a new entry.
        try {
            favorDetailed = (FavorDetailed) this.getIntent().getSerializableExtra("data");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (isNewFavor()) {
            Calendar calendar = Calendar.getInstance();  // 获得默认日期
            int mYear = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1. These parts are not zero-padded,
            // unlike dates picked in onClick: month 3, day 7 gives "-3-7" here but "-03-07" from
            // the dialog.
            int mMonth = calendar.get(Calendar.MONTH) + 1;
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            favorTime = mYear + "-" + mMonth + "-" + mDay;
            favorTimeView.setText(favorTime);
            isNewRecord = true;
            // A new entry defaults favorType to "1" without touching the grid's selection flags.
            favorType = "1";
        } else { // 展示详情
            isNewRecord = false;
            fillForm();
        }

    }

    private boolean isNewFavor() {
        return favorDetailed == null;
    }

    private void fillForm() {
        // Numeric fields become strings by concatenation, so they can be compared with fType and
        // shown in the EditText.
        favorType = "" + favorDetailed.favortype;
        moneyEdit.setText("" + favorDetailed.money);
        contentEdit.setText(favorDetailed.remark);
        favorTimeView.setText(favorDetailed.favortime);
        favorTime = favorDetailed.favortime;
        // Marks the grid item whose fType matches the stored type; clearSelection runs first so
        // only one item stays selected. If no item matches, the grid keeps the flags
        // ChartColorUtil returned.
        for (Favor favor : favorList) {
            if (favor.fType.equals(favorType)) {
                ChartColorUtil.clearSelection(favorList);
                favor.isSelect = true;
                favorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void bindFavorClick() {
        favorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before marking the tapped item, which keeps a single
                // selection; favorType follows it for the next save.
                ChartColorUtil.clearSelection(favorList);
                Favor favor = favorList.get(position);
                favor.isSelect = true;
                favorType = favor.fType;
                favorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initFavorAdapter() {
        favorList = ChartColorUtil.getFavorTypes();
        //初始化适配器
        favorAdapter = new FavorTypeAdapter(activity, favorList,
                R.layout.item_favor_type);
        //给gridview设置适配器（adapter）
        favorGridView.setAdapter(favorAdapter);
    }

    public static void showTipDialog(Context context, String msg) {
        // Information-only dialog: its confirm listener is empty, so pressing the button adds no
        // action of its own.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, 2);
        confirmDialog.setTitleText("提示");
        confirmDialog.setMessage(msg);
        confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns true when input is rejected (the caller stops) and false when it passes. Checks run
     * in the order type, money, time, remark, emoji, and only the first failure is reported. Every
     * failure shows a dialog except the emoji case, which uses a toast.
     */
    private boolean checkInput(String favorType, String favorMoney, String favorContent) {
        if ((favorType == null) || (favorType.equals(""))) {
            showTipDialog(activity, "请选择人情类型");
            return true;
        }
        if (favorMoney.equals("")) {
            showTipDialog(activity, "请输入金额");
            return true;
        }
        // Reads the favorTime field, while the request sends the date view's text. Every place
        // that sets favorTime updates that view at the same moment.
        if ((this.favorTime == null) || this.favorTime.equals("")) {
            showTipDialog(activity, "请选择时间");
            return true;
        }

        if (favorContent.equals("")) {
            showTipDialog(activity, "备注不能为空");
            return true;
        } else {
            if (StringUtils.containsEmoji(favorContent)) {
                ToastUtils.show("备注中不能含有表情");
                return true;
            }
        }


        return false;
    }

    /**
     * 提交保存数据
     */
    private void submit() {

        // This local named accountType carries the favor type. The income/spending flag stays in
        // the field this.accountType and is passed separately in saveAccounting.
        String accountType = this.favorType;   // 人情类型
        String money = moneyEdit.getText().toString().trim();  // 人情金额
        // Money is trimmed; the remark is sent exactly as typed.
        String remark = contentEdit.getText().toString();  //人情备注

        if (isNewFavor()) {
            // An empty id marks a new record for saveFavor; an edit sends the stored entry's id.
            saveAccounting(accountType, money, remark, "");
        } else {
            saveAccounting(accountType, money, remark, favorDetailed.id);
        }
    }

    private void saveAccounting(String accountType, String money, String remark,
                                String id) {
        if (checkInput(accountType, money, remark))
            return;
        // Validation runs before the loading indicator appears, so a rejected form shows no
        // spinner.
        showLoading();
        NflibApi.saveFavor(id, remark, accountType, money,
                favorTimeView.getText().toString(),
                UserSession.getUserId(),
                this.accountType,
                new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id){
                        // The indicator is dismissed for every response code.
                        dismissLoadingDialog();
                       // Code 0 is success: pick the toast by isNewRecord, broadcast
                       // AccountEventBean for subscribers, and close. Any other code only shows
                       // "保存失败" and keeps the form open for another try.
                       if(code == 0) {
                           FavorDetailed favorDetailed = new FavorDetailed();
                           favorDetailed.id = data.getString("id");
                           favorDetailed.favortype = Integer.parseInt(accountType);
                           favorDetailed.remark = remark;
                           favorDetailed.favortime = favorTime;
                           favorDetailed.money = Integer.parseInt(money);
                           if (isNewRecord) {
                               ToastUtils.show("保存成功");
                           } else {
                               ToastUtils.show("修改成功");
                           }
                           EventBusUtils.post(new AccountEventBean());
                           finish();
                       }else {

                           ToastUtils.show("保存失败");
                       }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.txt_header_right) {
            submit();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_favor_time) {

            // The picked month and day are zero-padded through decimalFormat before being stored
            // and shown.
            datePicker.show(favorTimeView);
            datePicker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int year, int month, int day) {
                    favorTime = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day);
                    favorTimeView.setText(favorTime);
                }
            });

        } else if (id == R.id.tv_speeding) {  // 支出

            // Spending ("1") turns this view orange with white text and resets the income view to
            // the bordered white style. The income branch below mirrors this and stores "2".
            accountType = "1";
            speedingView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.nf_orange_bg);
            speedingView.setBackground(drawable);
            incomeView.setTextColor(ContextCompat.getColor(activity, R.color.black59));
            Drawable drawable1 = ContextCompat.getDrawable(activity, R.drawable.nf_white_bg_grary_border);
            incomeView.setBackground(drawable1);
        } else if (id == R.id.tv_income) {  // 收入

            incomeView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            Drawable drawable2 = ContextCompat.getDrawable(activity, R.drawable.nf_orange_bg);
            incomeView.setBackground(drawable2);
            speedingView.setTextColor(ContextCompat.getColor(activity, R.color.black59));
            Drawable drawable3 = ContextCompat.getDrawable(activity, R.drawable.nf_white_bg_grary_border);
            speedingView.setBackground(drawable3);
            accountType = "2";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_account);
        // Runs after setContentView because initView looks up views in this layout.
        init();
    }
}
