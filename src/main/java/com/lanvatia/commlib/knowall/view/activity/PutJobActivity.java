/*
 * Publishing screen with a PutFindJobFragment (index 0) and a PutFindJobFragment2 (index 1), shown
 * one at a time in a single frame. selectTab records currentIndex, restyles both tabs and swaps
 * the fragment. The header's publish button posts a PutFindJobEvent with 1 for index 0 and 2 for
 * index 1, and does not call the fragments directly. onActivityResult forwards results to the
 * fragment of the current tab.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.findfriend.release.PutFindJobFragment;
import com.lanvatia.commlib.findfriend.release.PutFindJobFragment2;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * 找工作 找工人发布
 */
public class PutJobActivity extends BaseActivity implements View.OnClickListener {

    /**
     * findJobTab selects index 0 and findPersonTab selects index 1, and each is highlighted orange
     * when selected.
     */
    TextView findJobTab, findPersonTab;


    //    fragment
    FragmentTransaction fragmentTransaction;
    //找工作
    PutFindJobFragment jobFragment;
    //找工人
    PutFindJobFragment2 personFragment;

    /**
     * Each call makes a new transaction whose replace leaves only the given fragment in the frame.
     */
    private void switchFragment(Fragment mContent) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, mContent);
        fragmentTransaction.commit();
    }

    /**
     * Starts at 0. The publish handler and onActivityResult read it to pick the active fragment.
     */
    int currentIndex;

    /**
     * An index other than 0 or 1 updates currentIndex without changing the tabs or the frame.
     */
    private void selectTab(int index) {
        currentIndex = index;
        //找工作
        if (index == 0) {
            findJobTab.setTextColor(mContext.getResources().getColor(R.color.white));
            findJobTab.setBackgroundResource(R.drawable.nf_orange_bg);
            findPersonTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            findPersonTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(jobFragment);
        } else if (index == 1) {
            findJobTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            findJobTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            findPersonTab.setTextColor(mContext.getResources().getColor(R.color.white));
            findPersonTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(personFragment);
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

        // With an empty "title" extra the header shows only "发布".
        initHead(R.id.headerview, titleName, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentIndex==0){
                    EventBusUtils.post(new PutFindJobEvent(1));
                }else {
                    EventBusUtils.post(new PutFindJobEvent(2));
                }

            }
        });
        findJobTab = findViewById(R.id.tv_find_job);
        findPersonTab = findViewById(R.id.tv_find_person);
        findJobTab.setOnClickListener(this);
        findPersonTab.setOnClickListener(this);

        //找工作
        jobFragment = new PutFindJobFragment();
        //找工人
        personFragment = new PutFindJobFragment2();
        selectTab(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_job);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come to the activity, so they are passed on to the fragment of the current tab.
        if(currentIndex==0){
            jobFragment.onActivityResult(requestCode,resultCode,data);
        }else {
            personFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_find_job) {//找工作
            selectTab(0);
        } else if (id == R.id.tv_find_person) {//找工人
            selectTab(1);
        }
    }

}
