/*
 * Edits one poverty household's out-of-poverty plan: year, exit attribute, help goal, description
 * and a checklist of progress items. On create the views are bound, an empty plan and an empty
 * checklist adapter are built, and the year picker defaults to the current year. The progress
 * dictionary is then fetched, and only after it arrives is the saved plan loaded, so its stored
 * item ids can be matched to checklist entries. The shared plan object is replaced by the server
 * copy, then refilled from the form when saving. A successful save sets a preference flag and
 * closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.ui.adapter.ReasonAdapter;
import com.lanvatia.poverty.ui.adapter.YearFilter;
import com.lanvatia.poverty.ui.popup.YearPickerPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PutOutPovertyPlanActivity extends BaseActivity implements View.OnClickListener {
    private TextView yearView;
    private InputView goalInput;
    private TipsEditText wayInput;
    private TextView outPovertyView;
    private TextView progressView;
    private Button saveButton;
    /**
     * Holds the progress checklist entries; its result list is the one the adapter shows, so it is
     * cleared and refilled in place rather than replaced.
     */
    ZiDian dictionary;
    ReasonAdapter adapter;
    private LinearLayout outPovertyLayout;
    private LinearLayout contentLayout;
    private NoScrollListView listView;
    /**
     * Read from the launching intent's povertyId extra; used both to load the plan and as the plan
     * id when saving.
     */
    public String povertyId;
    /**
     * Preference key set to 1 after a successful save.
     */
    public static final String REFRESH_ACTION = "putoutpovertyplanrefresh";
    /**
     * Working copy of the plan: it starts empty, is replaced by the loaded plan, and is filled
     * from the inputs before being sent.
     */
    PovertyOutPlan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_outplan);
        initHead(R.id.head_view, "帮扶计划");
        povertyId = getIntent().getStringExtra("povertyId");
        // Views must be bound before initData, which attaches the adapter to listView, and before
        // the year picker writes to yearView.
        initView();
        initData();
        initYearPicker();
        loadProgressDictionary();//we load data in this anyway.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        yearView = findViewById(R.id.tv_year);
        goalInput = findViewById(R.id.ipv_gole);
        wayInput = findViewById(R.id.et_way);
        outPovertyView = findViewById(R.id.tv_out_poverty);
        progressView = findViewById(R.id.tv_progress);
        listView = findViewById(R.id.list_view);
        saveButton = findViewById(R.id.btn_save);
        outPovertyLayout = findViewById(R.id.ll_outpverty);
        contentLayout = findViewById(R.id.ll_allpage);
        saveButton.setOnClickListener(this);
        yearView.setOnClickListener(this);
        outPovertyView.setOnClickListener(this);
    }

    private void initData() {
        // dicidlists is set up so the list is non-null even if no plan is ever loaded.
        plan = new PovertyOutPlan();
        plan.dicidlists = new ArrayList<>();
        dictionary = new ZiDian();
        adapter = new ReasonAdapter(dictionary.result, mContext);
        listView.setAdapter(adapter);
        adapter.setOnSelectionChangedListener(new ReasonAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                try {
                    double i = 0;
                    for (ResultBean hl : dictionary.result) {
                        if (hl.isSelect) i++;
                    }
                    double p = i / dictionary.result.size() * 100;
                    BigDecimal b = new BigDecimal(p);
                    p = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    progressView.setText("" + p + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadProgressDictionary() {
        // The plan is loaded only from the success branch, after the checklist exists; on a
        // non-zero code neither the list nor the plan is loaded.
        NflibApi.getAssistantInfo("tuopinjindu", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int id) {
                if (code == 0) {
                    // Cleared even when the response has no entries, so a repeated call leaves no
                    // duplicates.
                    dictionary.result.clear();
                    if (result != null && result.result != null) {
                        dictionary.result.addAll(result.result);
                    }
                    adapter.notifyDataSetChanged();
                    loadPlan();
                }
            }
        });
    }

    /**
     * Zero means no year chosen yet; initYearPicker then takes the current calendar year.
     */
    public int planYear;
    YearPickerPopup yearPopup;

    private void initYearPicker() {
        if (planYear == 0) {
            planYear = java.util.Calendar.getInstance()
                    .get(Calendar.YEAR);
        }
        // selectable years 2010 to 2021
        List<ResultBean> years = new ArrayList<ResultBean>(3);
        // Builds twelve entries, 2010 through 2021; each label is the year as a string, which
        // onYearSelected parses back with Integer.valueOf.
        int year = 2010;
        for (int i = 0; i <= 11; i++) {
            years.add(new ResultBean("", "" + year));
            year += 1;
        }
        // The popup is created once, while the listener is set again on every call.
        if (yearPopup == null) {
            yearPopup = new YearPickerPopup(mContext, years);
        }
        yearPopup.setOnYearSelectListener(new YearFilter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String s) {
                yearPopup.dismiss();
                planYear = Integer.valueOf(s);
                yearView.setText(planYear + "年");
                plan.outpovertyyear = planYear + "";
            }
        });
        // The default year is written to the plan too, so a save without touching the picker still
        // sends a year; a plan loaded later can replace it.
        yearView.setText(planYear + "年");
        plan.outpovertyyear = planYear + "";
    }


    private void fillForm() {
        try {
            // outPoverty is a 1-based index into OUT_POVERTY_TYPES: a stored "2" shows element 1.
            // A non-numeric or out-of-range value throws, and the catch skips the remaining
            // fields.
            if (!StringUtils.isEmpty(plan.outPoverty)) {
                if (Integer.valueOf(plan.outPoverty) > 0) {
                    outPovertyView.setText(ApiConstants.OUT_POVERTY_TYPES[Integer.valueOf(plan.outPoverty) - 1]);
                }
            }
            // The loaded plan's id is overwritten with the household id this screen was opened
            // for.
            plan.id = povertyId;
            if (!StringUtils.isEmpty(plan.description)) wayInput.setText(plan.description);
            if (!StringUtils.isEmpty(plan.helpgoal)) goalInput.setContent(plan.helpgoal);
            if (!StringUtils.isEmpty(plan.outpovertyyear)) yearView.setText(plan.outpovertyyear + "年");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePlan() {
        // Checks run in order: attribute, then description, then goal. The first empty one shows a
        // toast and stops the save.
        if (StringUtils.isEmpty(plan.outpovertyyear)) {
            plan.outpovertyyear = planYear + "";
        }
        if (StringUtils.isEmpty(plan.outPoverty)) {
            ToastUtils2.show("请选择脱贫属性");
            return;
        }
        plan.id = povertyId;
        plan.description = wayInput.getEditInputText();
        if (StringUtils.isEmpty(plan.description)) {
            ToastUtils2.show("请填写帮扶计划");
            return;
        }
        plan.helpgoal = goalInput.getContent();
        if (StringUtils.isEmpty(plan.helpgoal)) {
            ToastUtils2.show("请填写帮扶目标");
            return;
        }

        plan.adduserid = UserSession.getUserId();
        // The id list is rebuilt from the checklist on each save, so ids that came with the loaded
        // plan are not kept unless their entries are still checked.
        plan.dicidlists = new ArrayList<>();
        // Attribute 1 sends an empty id list and also unchecks every entry locally. Other
        // attributes send the ids of the checked entries, which must parse as integers.
        if (plan.outPoverty.equals("1")) {//直接了清空select
            for (ResultBean hl : dictionary.result) {
                hl.isSelect = false;
            }
        } else {
            for (ResultBean hl : dictionary.result) {
                if (hl.isSelect) {
                    plan.dicidlists.add(Integer.valueOf(hl.id));
                }
            }
        }
        PovertyApi.savePovertyOutPlan(plan, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                if (code == 0) {
                    ToastUtils2.show("保存成功");
                    // The flag is stored before finish, so it is in place by the time this screen
                    // closes.
                    PreferenceHelper.getInstance().putInt(REFRESH_ACTION, 1);
                    finish();
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }


    public void loadPlan() {
        // The loading dialog is dismissed and the content shown whatever the response; the plan is
        // replaced and the form filled only on code 0 with a body.
        showLoading();
        PovertyApi.getPovertyOutPlan(povertyId, new NetTypedCallback<PovertyOutPlan>() {
            @Override
            public void onResult(int code, PovertyOutPlan result, String msg, int id) {
                dismissLoadingDialog();
                contentLayout.setVisibility(View.VISIBLE);
                if (code == 0 && result != null) {
                    plan = result;
                    if (plan.dicidlists != null) {
                        for (ResultBean hl : dictionary.result) {
                            // Each entry is checked exactly when its numeric id is in the plan's
                            // list, so entries missing from the list are unchecked.
                            hl.isSelect = plan.dicidlists.contains(Integer.valueOf(hl.id));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    fillForm();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            savePlan();
        } else if (id == R.id.tv_year) {
            // A click toggles the popup: it closes it if it is showing, otherwise drops it below
            // the year text.
            if (yearPopup != null && yearPopup.isShowing()) {
                yearPopup.dismiss();
            } else {
                yearPopup.showAsDropDown(yearView);
            }
        } else if (id == R.id.tv_out_poverty) {
            showOutPovertyDialog(ApiConstants.OUT_POVERTY_TYPES, mContext);
        }
    }

    /**
     * Copies the labels into a list, shows a picker, and stores the chosen 0-based option as a
     * 1-based string: picking the first label sets outPoverty to "1".
     */
    public void showOutPovertyDialog(String[] strings, Context context) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            items.add(strings[i]);
        }
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context, items);
        optionPickerDialog.show();
        optionPickerDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                outPovertyView.setText(items.get(option));
                plan.outPoverty = "" + (option + 1);
                // Attribute 1 hides the progress section and clears the progress text and value;
                // any other choice shows the section again.
                if ("1".equals(plan.outPoverty)) {
                    outPovertyLayout.setVisibility(View.GONE);
                    progressView.setText("");
                    plan.progress = "";
                } else {
                    outPovertyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
