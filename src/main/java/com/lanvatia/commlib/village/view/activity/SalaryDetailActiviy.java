/*
 * Shows one salary record fetched by the id passed in the launching intent, and lets the user
 * share a screenshot of it. onCreate binds the views in initView before calling loadSalary,
 * because the network callback writes into those view fields. On success each field of the record
 * is copied into its view, the grant time becomes a formatted year-month caption, and the region
 * name is condensed. On failure the server message is shown as a toast. Tapping the header's right
 * text captures the scroll view to an image under the cache path and opens a share dialog with it.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.ScreenshotUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 功能：工资详情
 */

public class SalaryDetailActiviy extends BaseActivity {

    private HeaderView headView;
    private MultiTextView nameView;
    private MultiTextView jobView;
    private MultiTextView salaryStandardView;
    private MultiTextView yearBaseMoneyView;
    private MultiTextView monthBaseMoneyView;
    private MultiTextView grantPerfMoneyView;
    private MultiTextView grantNeedMoneyView;
    private MultiTextView grantRealMoneyView;
    private MultiTextView grantTimeView;
    private TextView memoView;
    private TextView addTimeView;
    private LinearLayout rootLayout;
    private TextView yearMonthView;
    private ScrollView scrollView;
    private MultiTextView regionNameView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salary_detail);
        initView();
        // The record id comes only from the 'id' intent extra and is passed on unchecked, so a
        // missing extra sends null to the request.
        String id = getIntent().getStringExtra("id");
        loadSalary(id);
    }

    private void loadSalary(String id) {
        MenuApi.getSalaryDetail(id, new NetTypedCallback<SalaryBean>() {
            @Override
            public void onResult(int code, SalaryBean salaryBean, String msg, int id) {
                // Both code 0 and a non-null bean are required. Any other outcome only toasts msg
                // and leaves the views as laid out.
                if (code == 0 && salaryBean != null) {
                    nameView.setContent(salaryBean.name);
                    jobView.setContent(salaryBean.job);
                    salaryStandardView.setContent(salaryBean.salaryStandard);
                    yearBaseMoneyView.setContent(salaryBean.yearBaseMoney);
                    monthBaseMoneyView.setContent(salaryBean.monthBaseMoney);
                    grantPerfMoneyView.setContent(salaryBean.grantPerfMoney);
                    grantNeedMoneyView.setContent(salaryBean.grantNeedMoney);
                    grantRealMoneyView.setContent(salaryBean.grantRealMoney);
                    grantTimeView.setContent(salaryBean.grantTime);
                    memoView.setText(salaryBean.remark);
                    addTimeView.setText(salaryBean.addTime);
                    if (!StringUtils.isEmpty(salaryBean.grantTime)) {
                        try {
                            // grantTime is split at its first dash: the text before it is the year
                            // string and the text after it is parsed as the month number. For
                            // example, 'YYYY-07' gives year 'YYYY' and month 7. With no dash,
                            // indexOf returns -1, substring throws, and the catch leaves the
                            // caption unchanged. A non-numeric month fails the same way.
                            int dashIndex = salaryBean.grantTime.indexOf("-");
                            String year = salaryBean.grantTime.substring(0, dashIndex);
                            int month = Integer.parseInt(salaryBean.grantTime.substring(dashIndex + 1));
                            yearMonthView.setText(String.format(getResources().getString(R.string.year_month_salary), year, month));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!StringUtils.isEmpty(salaryBean.regionName)) {
                        // The region name is split on spaces. With exactly five parts only the
                        // last three are joined, so 'a b c d e' shows 'cde'. Any other count shows
                        // all parts joined with no spaces, so 'a b' shows 'ab'.
                        StringTokenizer tokenizer = new StringTokenizer(salaryBean.regionName, " ");
                        List<String> list = new ArrayList<>();
                        String regionName = "";
                        while (tokenizer.hasMoreTokens()) {
                            String token = tokenizer.nextToken();
                            list.add(token);
                            regionName += token;
                        }
                        if (list.size() == 5) {
                            regionName = list.get(2) + list.get(3) + list.get(4);
                            regionNameView.setContent(regionName);
                        } else {
                            regionNameView.setContent(regionName);
                        }

                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        headView = findViewById(R.id.head_view);
        headView.setTitle("工资详情");
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setRightSecondText("分享");
        // Header clicks come back to this activity's onClick, which handles the share text set
        // just above.
        headView.setClickListener(this);
        nameView = findViewById(R.id.mtv_name);
        scrollView = findViewById(R.id.scroll_view);
        regionNameView = findViewById(R.id.mtv_region_name);
        jobView = findViewById(R.id.mtv_job);
        salaryStandardView = findViewById(R.id.mtv_salary_standard);
        yearBaseMoneyView = findViewById(R.id.mtv_year_basemoney);
        monthBaseMoneyView = findViewById(R.id.mtv_month_basemoney);
        grantPerfMoneyView = findViewById(R.id.mtv_grant_perfmoney);
        grantNeedMoneyView = findViewById(R.id.mtv_grant_needmoney);
        grantRealMoneyView = findViewById(R.id.mtv_grant_realmoney);
        grantTimeView = findViewById(R.id.mtv_grant_time);
        memoView = findViewById(R.id.tv_memo);
        yearMonthView = findViewById(R.id.txt_year_month);
        yearMonthView.setOnClickListener(this);
        addTimeView = findViewById(R.id.txt_addtime);
        addTimeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for the base class's own handling. Only the right header text
        // then captures scrollView into salary.jpg under the cache path and hands the result to
        // the share dialog.
        if (v.getId() == R.id.txt_header_right) {
            new ShareDialog(mContext, ScreenshotUtils.captureView(scrollView, CacheCleaner.getCachePath() + "salary.jpg")).show();
        }
    }
}
