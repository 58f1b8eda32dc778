/*
 * Shows a user-management screen with three tabs: registered users, follows and fans. Each tab is
 * its own ManageInfoListFragment, told which list to load by a type argument. The same areacode
 * extra is passed to all three. initView must run before initTabs, which needs the pager and tab
 * layout that initView finds.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.fragment.ManageInfoListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.FragmentListAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class ManagerInfoUserActivity extends BaseActivity  implements View.OnClickListener {

    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initTabs(){
        // A missing extra is stored as null in every bundle.
        String areaCode = getIntent().getStringExtra("areacode");
        // Titles and fragments pair by index, so the order register, focus, fans must match in
        // both lists.
        List<String> titles = new ArrayList<>();
        titles.add("注册");
        titles.add("关注");
        titles.add("粉丝");

        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets its own Bundle; only the type differs between them.
        Bundle bundle0 = new Bundle();
        bundle0.putString("type", "register");
        bundle0.putString("areacode", areaCode);
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "focus");
        bundle1.putString("areacode", areaCode);
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "fans");
        bundle2.putString("areacode", areaCode);

        Fragment fragment0 = new ManageInfoListFragment();
        fragment0.setArguments(bundle0);
        Fragment fragment1 = new ManageInfoListFragment();
        fragment1.setArguments(bundle1);
        Fragment fragment2 = new ManageInfoListFragment();
        fragment2.setArguments(bundle2);

        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // The tab layout builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initView() {
        headerView = findViewById(R.id.headerView);
        headerView.setTitle("用户管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView = findViewById(R.id.headerView);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_user);
        initView();
        // Views first, since initTabs uses the pager and tab layout.
        initTabs();
    }
}
