/*
 * Shows one person's record as two tabs over one container: an info card and a list of help
 * measures. Selecting a tab calls showTab. showTab hides the previous tab's fragment and then
 * shows, or first adds, the new tab's fragment, all in one transaction. Both fragments receive the
 * id, idCard and isBind extras from the launching intent, and the tabIndex extra picks which tab
 * opens first. After the activity is recreated, onCreate looks up the fragments the system
 * restored by tag, so showTab reuses them instead of adding copies.
 */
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
     * Index of the tab shown last, starting at 0. showTab reads it to decide which fragment to
     * hide, then overwrites it after the commit.
     */
    public int currentTab;
    private Fragment infoFragment, wayFragment;

    /**
     * Each tab keeps one fragment instance. It is built on first selection with the id, idCard and
     * isBind extras (isBind true when absent), added under the tag "info" or "way", and reused after that.
     * Type 0 means the info card; any other value means the help measures tab.
     */
    private void showTab(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab == 0) {
            if (infoFragment != null) {
                ft.hide(infoFragment);
            }
        } else {
            if (wayFragment != null) {
                ft.hide(wayFragment);
            }
        }
        if (type == 0) {
            if (infoFragment == null) {
                infoFragment = new MassesDetailFragment();
                Bundle b = new Bundle();
                b.putString("id", getIntent().getStringExtra("id"));
                b.putBoolean("isBind", getIntent().getBooleanExtra("isBind", true));
                b.putString("idCard", getIntent().getStringExtra("idCard"));
                infoFragment.setArguments(b);
                ft.add(R.id.container_fl, infoFragment, "info");
            } else {
                ft.show(infoFragment);
            }
        } else {
            if (wayFragment == null) {
                wayFragment = new HelpWayFragment();
                Bundle b = new Bundle();
                b.putString("id", getIntent().getStringExtra("id"));
                b.putBoolean("isBind", getIntent().getBooleanExtra("isBind", true));
                b.putString("idCard", getIntent().getStringExtra("idCard"));
                wayFragment.setArguments(b);
                ft.add(R.id.container_fl, wayFragment, "way");
            } else {
                ft.show(wayFragment);
            }
        }
        // Commits even if the activity state is already saved. A switch made at that moment is
        // applied, but may not survive a later restore.
        ft.commitAllowingStateLoss();
        currentTab = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_masses_info);
        // After recreation the fragment manager has already re-added the fragments, so they are
        // found by the same tags that showTab used. Without this lookup the fields stay null, and
        // showTab would add a second copy on top of each restored fragment. Both are hidden so
        // that only the tab chosen in init becomes visible.
        if (savedInstanceState != null) {
            infoFragment = getSupportFragmentManager().findFragmentByTag("info");
            wayFragment = getSupportFragmentManager().findFragmentByTag("way");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (infoFragment != null) {
                ft.hide(infoFragment);
            }
            if (wayFragment != null) {
                ft.hide(wayFragment);
            }
            ft.commitAllowingStateLoss();
        }
        init();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("群众档案");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("信息卡"));
        tabLayout.addTab(tabLayout.newTab().setText("帮扶措施"));
        // The listener is attached after both tabs are added, so adding them does not call
        // showTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // The fragment is shown directly first. If select then changes the selected tab, for
        // example with tabIndex 1, the listener runs showTab(1) again and finds that fragment
        // already built.
        showTab(getIntent().getIntExtra("tabIndex", 0));
        tabLayout.getTabAt(getIntent().getIntExtra("tabIndex", 0)).select();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
