/*
 * Shows a welcome guide to a new user: it greets them by nickname and address, then fills a grid
 * with shortcut items that each carry a code. Everything is built once in init, which onCreate
 * calls after setting the layout, because init looks up views that only exist once the layout is
 * inflated. Tapping a cell looks up the item at the same position in guideItems and hands its code
 * to AccountNavigator.openGuideItem.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.profile.view.adapter.GuideGridAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class NewUserMainGuideActivity extends BaseActivity {
    private HomeGridView guideGridView;
    /**
     * Feeds the grid adapter and the click handler alike, so a grid position always picks the item
     * shown in that cell.
     */
    private List<ItemBean> guideItems = new ArrayList<>();

    private TextView titleView;

    private void init() {
        TextView nickNavigator = findViewById(R.id.tv_nickname);
        titleView = findViewById(R.id.tv_title);
        nickNavigator.setText(UserSession.getNickname() + ":");
        guideGridView = findViewById(R.id.gv_guide);
        guideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> param, View v, int position, long id) {
                // Marks the tapped cell's text as pressed so it shows its pressed styling; nothing
                // in this class clears that state again.
                TextView text = v.findViewById(R.id.tv_content);
                text.setPressed(true);

                // The adapter is built over this same list, so positions stay aligned even when
                // the hall entry is left out below.
                ItemBean itemBean = guideItems.get(position);
                AccountNavigator.openGuideItem(mContext,itemBean.getCode());
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       String adress = UserSession.getAddress();
        titleView.setText("欢迎来到" + adress + ",小农女在此等候多时啦！");
        guideItems.add(new ItemBean("进" + adress+ "看看", "yueyang1", 0));
        // For the android_xiangxi source the second entry is skipped, so the grid has five cells
        // instead of six and the codes after it move up one position.
        if(!AppConfig.APP_SOURCE.equals("android_xiangxi")){
            guideItems.add(new ItemBean(adress+ "办事大厅", "yueyang2", 0));
        }
        guideItems.add(new ItemBean("让大家知道我是谁", "yueyang3", 0));
        guideItems.add(new ItemBean("找人、找工作、找房子", "yueyang4", 0));
        guideItems.add(new ItemBean("有问题要咨询、反馈", "yueyang5", 0));
        guideItems.add(new ItemBean("买卖农产品、土特产", "yueyang6", 0));
        GuideGridAdapter adapter=new GuideGridAdapter(mContext,guideItems);
        guideGridView.setAdapter(adapter);
        // setStatusBarColor only exists from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xffff8b0f);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userguide_main);
        init();
    }
}
