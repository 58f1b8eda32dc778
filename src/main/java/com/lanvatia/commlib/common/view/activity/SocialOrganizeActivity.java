/*
 * Two-tab screen that switches between an OrganizeMapFragment (tab 0, tag "group") and a
 * HelpListFragment (tab 1, tag "activity") inside container_fl. A tab click goes through onClick
 * to selectTab, which restyles both labels. switchFragment then hides the fragment for currentTab
 * and shows or lazily adds the one for the new index. Fragments are hidden rather than replaced,
 * so each keeps its state while the other is shown.
 */
package com.lanvatia.commlib.common.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.HelpListFragment;
import com.lanvatia.commlib.common.view.fragment.OrganizeMapFragment;
import com.lanvatia.nflib.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/** 功能：(社会组织界面) */

@Route(path = "/comm/organize")
public class SocialOrganizeActivity extends BaseActivity {

    private TextView groupTab;
    private TextView activityTab;

    private Fragment groupFragment;
    private Fragment activityFragment;

    /**
     * Index of the visible tab, 0 or 1. It defaults to 0, which matches the group tab shown by
     * init.
     */
    private int currentTab;
    private void switchFragment(int index){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 隐藏fragment
        if(currentTab==0){
            if(groupFragment!=null){
                fragmentTransaction.hide(groupFragment);
            }
        }
        else {
            if(activityFragment!=null){
                fragmentTransaction.hide(activityFragment);
            }
        }
        if(index==0){
            if(groupFragment==null){
                groupFragment = new OrganizeMapFragment();
                // The tag lets init find this same instance again with findFragmentByTag after the
                // activity is recreated.
                fragmentTransaction.add(R.id.container_fl,groupFragment,"group");
            }
            else{
                fragmentTransaction.show(groupFragment);
            }
        }
        else {
            if(activityFragment==null){
                activityFragment = new HelpListFragment();
                fragmentTransaction.add(R.id.container_fl,activityFragment,"activity");
            }
            else{
                fragmentTransaction.show(activityFragment);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void init(){
        groupTab = findViewById(R.id.group_tv);
        groupTab.setOnClickListener(this);

        activityTab = findViewById(R.id.activity_tv);
        activityTab.setOnClickListener(this);

        findViewById(R.id.txt_header_left).setOnClickListener(this);

        // After recreation the fragment manager can still hold both fragments, and reusing them
        // here stops switchFragment from adding duplicates. The activity fragment is hidden
        // explicitly because currentTab is back at 0, and switchFragment(0) only hides the group
        // one.
        groupFragment = getSupportFragmentManager().findFragmentByTag("group");
        activityFragment = getSupportFragmentManager().findFragmentByTag("activity");
        if(activityFragment!=null){
            getSupportFragmentManager().beginTransaction().hide(activityFragment).commitAllowingStateLoss();
        }

        switchFragment(0);
    }

    private void selectTab(int index){
        // Re-clicking the tab already shown issues no transaction and changes no styling.
        if(index==currentTab)
            return;

        if(index==0){
            groupTab.setBackgroundResource(R.drawable.nf_white_bg_orange_border_head);
            groupTab.setTextColor(getResources().getColor(R.color.nf_orange));
            // Resource id 0 clears the background of the unselected tab.
            activityTab.setBackgroundResource(0);
            activityTab.setTextColor(Color.WHITE);
        }
        else {
            activityTab.setBackgroundResource(R.drawable.nf_white_bg_orange_border_head);
            activityTab.setTextColor(getResources().getColor(R.color.nf_orange));
            groupTab.setBackgroundResource(0);
            groupTab.setTextColor(Color.WHITE);
        }

        switchFragment(index);

        // Set last because switchFragment reads the old value to know which fragment to hide. For
        // example, going 0 to 1 hides group and then adds or shows activity.
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.txt_header_left){
            finish();
        }
        else if(v.getId()==R.id.group_tv){
            selectTab(0);
        }
        else if(v.getId()==R.id.activity_tv){
            selectTab(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_social_organize);

        init();
    }
}
