/*
 * Publishing screen with two FindFriendFragment instances that differ only in the "type" argument,
 * "zhaonanpengyou" for index 0 and "zhaonvpengyou" for index 1. Only one is shown at a time in the
 * frame. One onClick handles the header and both tabs: the left button finishes, the right button
 * posts a FindFriendEvent carrying the current index, and the tabs call selectTab.
 * onActivityResult forwards results to the fragment of the current tab.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.findfriend.release.FindFriendFragment;
import com.lanvatia.commlib.knowall.model.event.FindFriendEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class PutFindObjectActivity extends BaseActivity {
    /**
     * boyFriendTab selects index 0 and girlFriendTab selects index 1.
     */
    TextView boyFriendTab, girlFriendTab;



    //    fragment
    FragmentTransaction fragmentTransaction;
    /**
     * Each fragment gets its type through arguments before it is first attached, and the same
     * instances are reused on every switch.
     */
    FindFriendFragment boyFragment, girlFragment;


    /**
     * replace swaps out the current fragment, so only the selected one is attached.
     */
    private void switchFragment(Fragment mContent) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, mContent);
        fragmentTransaction.commit();
    }

    /**
     * Starts at 0. The publish button and onActivityResult read it.
     */
    int currentIndex;

    /**
     * The selected tab gets white text on orange and the other gets the bordered white style. An
     * index other than 0 or 1 changes only currentIndex.
     */
    private void selectTab(int index) {
        currentIndex = index;
        //帅哥
        if (index == 0) {
            boyFriendTab.setTextColor(mContext.getResources().getColor(R.color.white));
            boyFriendTab.setBackgroundResource(R.drawable.nf_orange_bg);
            girlFriendTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            girlFriendTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(boyFragment);
        } else if (index == 1) {
            boyFriendTab.setTextColor(mContext.getResources().getColor(R.color.black59));
            boyFriendTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            girlFriendTab.setTextColor(mContext.getResources().getColor(R.color.white));
            girlFriendTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(girlFragment);
        }
    }


    private void initHeader() {
        HeaderView headerView = findViewById(R.id.header);
        // Without a "title" extra the header reads just "发布"; otherwise the category is appended.
        String categoryName = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(categoryName)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + categoryName);
        }

        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initView() {
        initHeader();
        boyFragment = new FindFriendFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "zhaonanpengyou");
        boyFragment.setArguments(bundle1);

        girlFragment = new FindFriendFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "zhaonvpengyou");
        girlFragment.setArguments(bundle2);
        boyFriendTab = findViewById(R.id.tv_find_boy_friend);
        girlFriendTab = findViewById(R.id.tv_find_gril_friend);
        // Called after both fragments and tab views exist, because selectTab touches both.
        selectTab(0);

        boyFriendTab.setOnClickListener(this);
        girlFriendTab.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_find_object);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the current tab receives the result.
        if(currentIndex==0){
            boyFragment.onActivityResult(requestCode,resultCode,data);
        }else {
           girlFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // The event carries 0 for the first tab and 1 for the second, and this handler does no
            // checks of its own.
            if (currentIndex == 0) {
                EventBusUtils.post(new FindFriendEvent(0));
            } else {
                EventBusUtils.post(new FindFriendEvent(1));
            }
        } else if (id == R.id.tv_find_boy_friend) {
            selectTab(0);
        } else if (id == R.id.tv_find_gril_friend) {
            selectTab(1);
        }
    }
}
