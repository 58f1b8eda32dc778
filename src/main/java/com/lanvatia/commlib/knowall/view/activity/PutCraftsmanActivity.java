/*
 * Publishing screen with two PutFindCraftsmanFragment instances, set up with "zhaogongjiang" and
 * "zhaogongcheng", shown one at a time in a single frame. selectTab records currentIndex, restyles
 * both tabs and swaps the fragment in. The header's publish button never calls a fragment
 * directly. It posts a PutFindJobEvent with 3 for index 0 and 4 for index 1. onActivityResult
 * forwards results to the fragment of the current tab.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.findfriend.release.PutFindCraftsmanFragment;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * 找工匠 找工程发布
 */
public class PutCraftsmanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The mapping is crosswise: findPersonTab selects index 0 (the craftsman fragment), and
     * findJobTab selects index 1.
     */
    TextView findJobTab,findPersonTab;


    //    fragment
    FragmentTransaction fragmentTransaction;
    //找工匠
    PutFindCraftsmanFragment craftsmanFragment;
    //找工程
    PutFindCraftsmanFragment engineerFragment;

    /**
     * replace removes whatever is in the frame, so only one fragment is attached at a time. A new
     * transaction is made for each switch.
     */
    private void switchFragment(Fragment mContent) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, mContent);
        fragmentTransaction.commit();
    }

    /**
     * Starts at 0. The publish handler and onActivityResult read it to decide which fragment is
     * active.
     */
    int currentIndex;

    /**
     * Any index other than 0 or 1 updates currentIndex but leaves the tabs and the frame
     * unchanged.
     */
    private void selectTab(int index) {
        currentIndex = index;
        //找工匠
        if (index == 0) {
            // For index 0 the orange background goes to findPersonTab, matching the crosswise tab
            // mapping.
            findJobTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            findJobTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            findPersonTab.setTextColor(mContext.getResources().getColor(R.color.white));
            findPersonTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(craftsmanFragment);
        } else if (index == 1) {
            findJobTab.setTextColor(mContext.getResources().getColor(R.color.white));
            findJobTab.setBackgroundResource(R.drawable.nf_orange_bg);
            findPersonTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            findPersonTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(engineerFragment);
        }
    }


    private void initView() {
        String categoryName = getIntent().getStringExtra("title");
        String titleName;
        if (StringUtils.isEmpty(categoryName)) {
            titleName= "发布";
        } else {
            titleName= "发布" + categoryName;
        }

        // The title is "发布" plus the "title" extra, or just "发布" when the extra is empty.
        initHead(R.id.headerview, titleName, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentIndex==0){
                    EventBusUtils.post(new PutFindJobEvent(3));
                }else {
                    EventBusUtils.post(new PutFindJobEvent(4));
                }
            }
        });

        findJobTab = findViewById(R.id.tv_find_job);
        findPersonTab = findViewById(R.id.tv_find_person);

        findJobTab.setOnClickListener(this);
        findPersonTab.setOnClickListener(this);

        //找工匠
        craftsmanFragment = PutFindCraftsmanFragment.newInstance("找工匠", "zhaogongjiang");
        //找工程
        engineerFragment = PutFindCraftsmanFragment.newInstance( "找工程", "zhaogongcheng");
        selectTab(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_craftsman);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come to the activity, so they are passed on to the fragment of the current tab.
        if(currentIndex==0){
            craftsmanFragment.onActivityResult(requestCode,resultCode,data);
        }else {
            engineerFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_find_person) {//找工匠
            selectTab(0);
        } else if (id == R.id.tv_find_job) {//找工程
            selectTab(1);
        }
    }

}
