/*
 * Shows the signed-in user's records for one year as one tab per month, starting at the year and
 * month from the launching Intent. initView builds a PagerFragmentAdapter over the activity's
 * fragments and titles lists. initData clears and refills those same lists with one
 * KqRecordFragment per month, each given the user's mobile, the year and its month, and then
 * notifies the adapter. Choosing a different year in the title popup rebuilds the tabs. Each
 * rebuild selects the starting month's tab and posts a RecordKqPutEvent with the year and month.
 */
package com.lanvatia.poverty.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.KqRecordFragment;
import com.lanvatia.poverty.ui.adapter.YearFilter;
import com.lanvatia.poverty.ui.popup.YearPickerPopup;
import com.lanvatia.poverty.model.RecordKqPutEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 【我的】驻村帮扶记录列表
 */
public class InVillageMyListActivity extends BaseActivity {
    private TextView backButton;
    private TextView titleView;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PagerFragmentAdapter adapter;
    private String subtitle;
    /**
     * The adapter built in initView is given these two lists, and initData refills these same list
     * objects before notifying it.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private String year;
    /**
     * Set only from the Intent in onCreate and never changed, so after a year switch the pager
     * returns to the same month's position.
     */
    private String month;
    YearPickerPopup yearPicker;
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    private void setupHeader() {
        backButton = findViewById(R.id.txt_header_left);
        titleView = findViewById(R.id.tv_address_title);
        titleView.setText(year);
        Drawable header_left = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        header_left.setBounds(0, 0, header_left.getMinimumWidth() - DensityUtil.dp2px(mContext, 5),
                header_left.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        backButton.setCompoundDrawables(header_left, null, null, null);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    private void setupYearPicker() {
        List<ResultBean> yearList = new ArrayList<>(3);
        int a = currentYear - 2017;
        int t = 2017;
        for (int i = 0; i <= a; i++) {
            yearList.add(new ResultBean("", "" + t));
            t++;
        }

        if (yearPicker == null) {
            yearPicker = new YearPickerPopup(mContext, yearList);
        }
        yearPicker.setOnYearSelectListener(new YearFilter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String year) {
                yearPicker.dismiss();
                // Picking the year already shown only closes the popup, so the tabs are not
                // rebuilt.
                if (year.equals(InVillageMyListActivity.this.year)) {
                    return;
                }
                InVillageMyListActivity.this.year = year;
                titleView.setText(year);
                initData();
            }
        });
    }

    private void initData() {
        showLoading();
        fragments.clear();
        titles.clear();
        // The current year only shows months up to now
        int monthCount;
        if (String.valueOf(currentYear).equals(year)) {
            // Calendar.MONTH counts from 0, so adding 1 gives the number of months so far; in May
            // it returns 4, and five tabs, 1月 to 5月, are built.
            monthCount = Calendar.getInstance().get(Calendar.MONTH) + 1;
        } else {
            monthCount = 12;
        }
        for (int i = 1; i <= monthCount; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", UserSession.getMobile());
            bundle.putString("year", year);
            // Months are passed as unpadded strings, "1" to "12".
            bundle.putString("month", i + "");
            KqRecordFragment fragment = new KqRecordFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(i + "月");
        }
        adapter.notifyDataSetChanged();
        // month is parsed from the Intent string, so month "3" selects index 2, the 3月 tab.
        viewPager.setCurrentItem(Integer.valueOf(month) - 1);
        viewPager.setOffscreenPageLimit(1);
        EventBusUtils.post(new RecordKqPutEvent(year, month));
        dismissLoadingDialog();
    }


    private void initView() {
        backButton = findViewById(R.id.txt_header_left);
        titleView = findViewById(R.id.tv_address_title);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter must exist before initData calls notifyDataSetChanged, which is why onCreate
        // runs initView first.
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_address_title) {
            if (yearPicker != null && yearPicker.isShowing()) {
                yearPicker.dismiss();
            } else {
                yearPicker.showAsDropDown(toolbar);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_put_invillage_mylist);
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        setupHeader();
        initView();
        setupYearPicker();
        initData();
    }
}
