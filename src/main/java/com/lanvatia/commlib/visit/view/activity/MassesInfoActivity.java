package com.lanvatia.commlib.visit.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.help.fragment.HelpWayFragment;
import com.lanvatia.commlib.help.fragment.MassesDetailFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 群众档案
 */
public class MassesInfoActivity extends BaseActivity {
    /**
     * currentTab starts at 0, so the first showTab call treats the info tab as the one being left.
     * infoFragment is still null at that point, so nothing is passed to y.
     */
    public int currentTab;
    private Fragment infoFragment, wayFragment;

    /**
     * Each tab keeps one fragment instance. It is built on first selection with the id and idCard
     * extras and isBind set to true, added under the tag "info" or "way", and reused after that.
     * Type 0 means the info card; any other value means the help measures tab.
     */
    private void showTab(int type) {
        FragmentTransaction ft = getSupportFragmentManager().r();
        if (currentTab == 0) {
            if (infoFragment != null) {
                ft.y(infoFragment);
            }
        } else {
            if (wayFragment != null) {
                ft.y(wayFragment);
            }
        }
        if (type == 0) {
            if (infoFragment == null) {
                infoFragment = new MassesDetailFragment();
                Bundle b = new Bundle();
                b.putString("id", getIntent().getStringExtra("id"));
                b.putBoolean("isBind", true);
                b.putString("idCard", getIntent().getStringExtra("idCard"));
                infoFragment.setArguments(b);
                ft.g(R.id.container_fl, infoFragment, "info");
            } else {
                ft.T(infoFragment);
            }
        } else {
            if (wayFragment == null) {
                wayFragment = new HelpWayFragment();
                Bundle b = new Bundle();
                b.putString("id", getIntent().getStringExtra("id"));
                b.putBoolean("isBind", true);
                b.putString("idCard", getIntent().getStringExtra("idCard"));
                wayFragment.setArguments(b);
                ft.g(R.id.container_fl, wayFragment, "way");
            } else {
                ft.T(wayFragment);
            }
        }
        // currentTab is updated last so the branch above still sees the tab being left.
        ft.r();
        currentTab = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_masses_info);
        init();
    }

    protected void init() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle("群众档案");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab order matters: tab.k() is passed straight to showTab, so position 0 must stay the
        // info card.
        tabLayout.e(tabLayout.D().D("信息卡"));
        tabLayout.e(tabLayout.D().D("帮扶措施"));
        tabLayout.c(new TabLayout.OnTabSelectedListener() {
            @Override
            public void k(TabLayout.Tab tab) {
                showTab(tab.k());
            }

            @Override
            public void d(TabLayout.Tab tab) {

            }

            @Override
            public void u(TabLayout.Tab tab) {

            }
        });
        // Both calls read tabIndex with default 0, which keeps the displayed fragment and the
        // selected tab in step.
        showTab(getIntent().getIntExtra("tabIndex", 0));
        tabLayout.z(getIntent().getIntExtra("tabIndex", 0)).r();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
