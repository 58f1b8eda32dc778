/*
 * Lets a user record one assistance measure for a household (a year, one measure category and a
 * free-text description) and saves it to the server. onCreate runs its steps in a fixed order:
 * view lookup, the year popup, local data setup, then the dictionary request. initYearPicker needs
 * yearText, and initData shows the year already read from the intent. The measure dictionary list
 * is created once and shared with the grid adapter, so every later change is made inside that same
 * list. A record passed as the "helpWay" extra pre-fills the form, and a successful save closes
 * the page and posts PutHelpWayEvent.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.model.PutHelpWayEvent;
import com.lanvatia.poverty.ui.adapter.YearFilter;
import com.lanvatia.poverty.ui.popup.YearPickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 文件描述：帮扶方式录入修改
 */
public class PutHelpWayActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollGridView wayGrid;
    private TextView yearText;
    private TipsEditText descriptionInput;
    private Button saveButton;

    YearPickerPopup yearPicker;
    LightLabelAdapter adapter;
    PovertyHelpWay helpWay;
    ZiDian dictionary;
    /**
     * Chosen year; 0 means none was chosen, and submit rejects that value.
     */
    public int year;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_puthelpway);

        initHead(R.id.head_view, "帮扶措施");
        initView();
        initYearPicker();
        initData();
        loadDictionary();
    }

    /**
     * 打开页面即加载帮扶措施字典
     */
    private void loadDictionary() {
        NflibApi.getAssistantInfo("bangfucuoshi", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int returnCode, ZiDian zd, String desc, int id) {
                if (returnCode == 0) {
                    // The list is cleared and refilled rather than replaced because the adapter
                    // built in initData holds this same list instance.
                    dictionary.result.clear();
                    if (zd != null) {
                        List<ResultBean> one = zd.result;
                        if (one != null) {
                            dictionary.result.addAll(one);
                        }
                    }

                    // 标记选中
                    markSelectedWays();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initYearPicker() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no year, so the label first reads "0年".
        this.year = intent.getIntExtra("year", 0);

        int startYear = 2013;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The list runs from 2013 through the current year inclusive: when the current year is
        // 2013 + 3, length is 3 and the loop adds four entries starting at "2013".
        int length = currentYear - startYear;
        List<ResultBean> list = new ArrayList<>();
        for (int i = 0; i <= length; ++i) {
            list.add(new ResultBean("", "" + startYear));
            startYear += 1;
        }

        if (yearPicker == null) {
            yearPicker = new YearPickerPopup(mContext, list);
        }

        yearPicker.setOnYearSelectListener(new YearFilter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String year) {
                yearPicker.dismiss();
                // The popup hands the year over as a string, so it is parsed back to an int for
                // submit.
                PutHelpWayActivity.this.year = Integer.valueOf(year);
                yearText.setText(PutHelpWayActivity.this.year + "年");
            }
        });

        yearText.setText(this.year + "年");
    }

    private void initView() {
        yearText = findViewById(R.id.tv_poor_year);
        wayGrid = findViewById(R.id.grid_light);
        descriptionInput = findViewById(R.id.et_description);
        saveButton = findViewById(R.id.btn_save);

        saveButton.setOnClickListener(this);
        yearText.setOnClickListener(this);
    }

    /**
     * Makes the grid a single choice: every flag is cleared, then only the tapped entry is flagged
     * and its id, as a string, becomes the record's category.
     */
    private void selectWay(int position) {
        Iterator<ResultBean> iterator = dictionary.result.iterator();
        while (iterator.hasNext()) {
            ResultBean bean = iterator.next();
            bean.isSelect = false;
        }

        try {
            dictionary.result.get(position).isSelect = true;
            helpWay.dicid = dictionary.result.get(position).id + "";
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        dictionary = new ZiDian();
        adapter = new LightLabelAdapter(mContext, dictionary.result);
        wayGrid.setAdapter(adapter);
        wayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectWay(position);
            }
        });

        // Without a passed record, a blank PovertyHelpWay is used and the form starts empty.
        helpWay = getIntent().getParcelableExtra("helpWay");
        if (helpWay == null) {
            helpWay = new PovertyHelpWay();
        } else {
            this.markSelectedWays();
            this.yearText.setText(this.year + "年");
            this.descriptionInput.setText(helpWay.wayresult);
        }
    }

    /**
     * Validates category, household ID card, year and description in that order, stopping at the
     * first failure with a toast. Only then are the session user id, mobile and the typed text
     * copied into the record before it is sent.
     */
    private void submit() {
        if (helpWay == null) {
            ToastUtils2.show("数据异常");
            return;
        }

        if (StringUtils.isEmpty(helpWay.dicid)) {
            ToastUtils2.show("请选择措施类别");
            return;
        }

        // The ID card is read from the "idcard" extra on every submit rather than kept in a field.
        helpWay.povertyIdCard = getIntent().getStringExtra("idcard");
        if (StringUtils.isEmpty(helpWay.povertyIdCard)) {
            ToastUtils2.show("贫困户身份证为空");
            return;
        }

        if (this.year == 0) {
            ToastUtils2.show("请选择年份");
            return;
        }

        helpWay.year = this.year + "";

        if (StringUtils.isEmpty(descriptionInput.getEditInputText())) {
            ToastUtils2.show("请输入帮扶措施内容");
            return;
        }

        helpWay.userid = UserSession.getUserId();
        helpWay.wayresult = descriptionInput.getEditInputText();
        helpWay.helpMoblie = UserSession.getMobile();

        PovertyApi.saveHelpWay(helpWay, new NetCallback() {
            @Override
            public void onResponse(int returnCode, JSONObject resultJson, String resultDesc, int id) {
                // On success the page closes and PutHelpWayEvent is posted; on failure the
                // server's description is shown and the form stays open.
                if (returnCode == 0) {
                    ToastUtils2.show("保存成功");
                    PutHelpWayActivity.this.finish();

                    EventBusUtils.post(new PutHelpWayEvent());
                } else {
                    ToastUtils2.show(resultDesc);
                }
            }
        });
    }

    /**
     * Flags every dictionary entry whose id, as a string, equals the record's dicid. It never
     * clears flags, so it only adds to what is already selected.
     */
    private void markSelectedWays() {
        Iterator<ResultBean> iterator = dictionary.result.iterator();
        while (iterator.hasNext()) {
            ResultBean r = iterator.next();
            if (helpWay.dicid.equals(r.id + "")) {
                r.isSelect = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_save) {
            submit();
        } else if (viewId == R.id.tv_poor_year) {
            // Tapping the year text toggles the popup: a showing popup is dismissed, otherwise it
            // drops down under the label.
            if (yearPicker != null && yearPicker.isShowing()) {
                yearPicker.dismiss();
            } else {
                yearPicker.showAsDropDown(yearText);
            }
        }
    }
}
