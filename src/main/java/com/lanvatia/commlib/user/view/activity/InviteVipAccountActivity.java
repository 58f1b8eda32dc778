/*
 * Hosts two tabs of VipAccountInviteFragment, one for cadre groups and one for the official
 * account group. Each tab gets the question id from the Intent and its own group codes, and the
 * screen opens on the tab chosen by the index extra. It also loads the fan total once, from the
 * session cache or from the server, and exposes it through getTotalCount.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.fragment.VipAccountInviteFragment;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InviteVipAccountActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    private BaseFragment cadreFragment;
    private BaseFragment officialFragment;

    /**
     * Titles are in tab order; the adapter pairs them with fragments by position.
     */
    List<String> tabTitles = new ArrayList<>(2);

    private String totalCount = "0";


    private void initView() {
        initHead(R.id.headerview, "官方账号");
        tabTitles.clear();
        tabTitles.add("基层干部");
        tabTitles.add("官方账号");
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        tabLayout.removeAllTabs();
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        String questionid = getIntent().getStringExtra("questionid");

        Bundle cadreBundle = new Bundle();
        String areacode = UserSession.getAreaId();
        cadreBundle.putString("questionid", questionid);
        cadreBundle.putString("areacode", areacode);
        // The cadre tab lists four group codes and uses the full session area code.
        ArrayList<String> groupCode = new ArrayList<>(4);
        groupCode.add("cundangzuzhi");
        groupCode.add("yishihui");
        groupCode.add("cunweihui");
        groupCode.add("jianduweiyuanhui");
        cadreBundle.putStringArrayList("groupcode", groupCode);
        cadreFragment = new VipAccountInviteFragment();
        cadreFragment.setArguments(cadreBundle);

        Bundle officalBundle = new Bundle();
        officalBundle.putString("questionid", questionid);
        ArrayList<String> groupcode = new ArrayList<>(1);
        groupcode.add("guanfangzhanghao");
        officalBundle.putStringArrayList("groupcode", groupcode);
        officialFragment = new VipAccountInviteFragment();
        officialFragment.setArguments(officalBundle);
        // The official tab's area code is the session area passed through toLevelAreaCode with
        // level 2. It is put into the same Bundle object already passed to setArguments.
        officalBundle.putString("areacode", StringUtils.toLevelAreaCode(UserSession.getAreaId(), 2));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(cadreFragment);
        fragments.add(officialFragment);


        // A limit equal to the fragment count, 2, keeps both tabs loaded when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerFragmentAdapter);
        // Index 0 opens the cadre tab and 1 the official tab; 0 is the default.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    /**
     * 加载总数
     */
    public void loadTotalCount() {
        // A fan number cached in the session is used directly. Otherwise the total is fetched with
        // arguments 1 and 1 and stored both here and in the session, so later calls skip the
        // request.
        if (TextUtils.isEmpty(UserSession.getFansNumber())) {
            NflibApi.getPagedList(UserSession.getUserId(), 1, 1, new NetCallback(true) {
                @Override
                public void onResponse(int errcode, JSONObject data, String msg, int id) {
                    if (errcode == 0 && !data.isEmpty()) {
                        totalCount = data.getString("total");
                        UserSession.setFansNumber(totalCount);
                    }
                }
            });
        } else {
            totalCount = UserSession.getFansNumber();
        }

    }

    public int getTotalCount() {
        // Returns 0 while totalCount keeps its initial "0". A non-numeric total makes valueOf
        // throw NumberFormatException.
        return Integer.valueOf(totalCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_friends);
        initView();
        loadTotalCount();
    }
}
