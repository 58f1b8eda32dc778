/*
 * Shows the signed-in user's publication categories and opens the matching record screen or web
 * page when one is tapped. onCreate inflates the layout, then initHeaderView looks up the list and
 * header views, then initItemList builds the entries, binds them to an ItemBeanAdapter and
 * installs the click handler. Which entries appear depends on a stored integer preference and on
 * the session's mechanism list. Each click is dispatched by the entry's code string, not its
 * position.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.PageHelper;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.wubacountry.yicun.view.adapter.ItemBeanAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPublishListActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous click listener can pass it to PageHelper; it is
     * assigned at the start of initItemList.
     */
    private Activity activity;
    private ListView listView;
    private HeaderView headerView;

    /**
     * Entries in display order; the adapter and the click handler read this same list, so a
     * ListView position indexes straight into it.
     */
    private List<ItemBean> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_published_list);
        initHeaderView();
        // Must follow initHeaderView, which is where listView is looked up; in the reverse order
        // setAdapter would be called on a null field.
        initItemList();
    }

    private void initHeaderView() {
        listView = findViewById(R.id.lv_columns);
        headerView = findViewById(R.id.headerview);
        headerView.setTitle("我的发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initItemList() {
        activity = this;
        List<MechanismBean> mList = UserSession.getMechanismList();
        // Falls back to 3 when the key is absent, so the three entries guarded by a value of 1
        // appear only once 1 has been stored under this key.
        int zhenType = PreferenceHelper.getInstance().getInt("dangyuanrenzhen", 3);

        // With the default of 3 and no matching mechanism the list has ten entries; a value of 1
        // adds qdt, tjy and lxyz for thirteen, and a matching mechanism adds dwgk for at most
        // fourteen.
        itemList.add(new ItemBean("我的最美家乡", "zmjx",
                R.drawable.ic_zmjx));
        itemList.add(new ItemBean("我的百事通", "bst",
                R.drawable.ic_bst));
        if (zhenType == 1) {
            itemList.add(new ItemBean("我的群动态", "qdt",
                    R.drawable.ic_qdt));
        }
        if (zhenType == 1) {
            itemList.add(new ItemBean("我的提建议", "tjy",
                    R.drawable.ic_tjy));
        }
        itemList.add(new ItemBean("我的乡村黄页", "xchy",
                R.drawable.ic_xchy));
        itemList.add(new ItemBean("我的土地流转", "tdlz",
                R.drawable.ic_tdlz));
        if (zhenType == 1) {
            itemList.add(new ItemBean("两学一做", "lxyz",
                    R.drawable.ic_lxyz));
        }
        itemList.add(new ItemBean("我的村民议事", "cmys",
                R.drawable.ic_cmys));
        itemList.add(new ItemBean("我的民情工作室", "mqgzs",
                R.drawable.ic_mqgzs));
        itemList.add(new ItemBean("我的人情", "renqing",
                R.drawable.ic_jrq));
        itemList.add(new ItemBean("我的简历", "jianli",
                R.drawable.ic_jl));
        itemList.add(new ItemBean("我的顺风车", "sfc",
                R.drawable.ic_sfc));

        // Adds dwgk when a mechanism has the current app area code and the group code at CODES[1];
        // the break stops at the first match, so several matches still add it only once.
        for (MechanismBean mechanismBean : mList) {
            if (AppApplication.getAreaCode().equals(mechanismBean.getAreacode())) {
                if (GroupCodes.CODES[1].equals(mechanismBean.getGroupcode())) {
                    itemList.add(new ItemBean("党务公开", "dwgk", R.drawable.ic_dwgk));
                    break;
                }
            }
        }
        // Added unconditionally after everything else, so cwgk is always the last entry.
        itemList.add(new ItemBean("村务公开", "cwgk", R.drawable.ic_cwgk));

        ItemBeanAdapter itemAdapter = new ItemBeanAdapter(this, itemList, false);
        listView.setAdapter(itemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User id and display name are read on each tap rather than at setup, so they
                // reflect the session at click time.
                String userid = UserSession.getUserId();
                String userName;
                // Prefers a non-empty verifyname preference and otherwise uses the application's
                // user name; only the qdt and tjy cases pass it on.
                if (StringUtils.isEmpty(PreferenceHelper.getInstance().getString("verifyname", ""))) {
                    userName = AppApplication.getUserName();
                } else {
                    userName = PreferenceHelper.getInstance().getString("verifyname", "");
                }
                // Switching on the code keeps routing correct when the conditional entries shift
                // positions; a code with no case does nothing.
                switch (itemList.get(position).getCode()) {
                    case "zmjx":
                        // Web entries build a URL from ApiUrls.h5BaseUrl with the user id as a
                        // query parameter or path segment, then open it titled as a publish
                        // record.
                        String madeurl = ApiUrls.h5BaseUrl + "/village/appearances/record.html?userId=" + userid;
                        PageHelper.openWebPage(activity, madeurl, "发布记录");
                        break;
                    case "bst":
                        PageHelper.openMyBstList(activity);
                        break;
                    case "qdt":
                        PageHelper.openMyTopicList(activity, userid, "xianfengluntan", userName);
                        break;
                    case "tjy":
                        PageHelper.openMyTopicList(activity, userid, "jianyanxiance", userName);
                        break;
                    case "xchy":
                        String url = ApiUrls.h5BaseUrl + "yellowpage/yc/life/" + userid + "/publish/list.html";
                        PageHelper.openWebPageWithTitle(activity, "发布记录", url);
                        break;
                    case "tdlz":
                        String landcircul = ApiUrls.h5BaseUrl + "/village/tomyself.html?userId=" + userid;
                        PageHelper.openWebPage(activity, landcircul, "发布记录");
                        break;
                    case "lxyz":
                        String landurl = ApiUrls.h5BaseUrl + "/party/build/records.html?userId=" + userid;
                        PageHelper.openRecordPage(activity, landurl, "发布记录");
                        break;
                    case "cmys":
                        PageHelper.openMyDiscussionList(activity);
                        break;
                    case "mqgzs":
                        PageHelper.openMyStudio(activity, true);
                        break;
                    case "renqing":
                        PageHelper.openMyRenqing(activity);
                        break;
                    case "jianli":
                        PageHelper.openMyResume(activity);
                        break;
                    case "sfc":
                        PageHelper.openMyCarpool(activity);
                        break;
                    case "dwgk":
                        String url1 = ApiUrls.h5BaseUrl + "/party/public/records.html?userId=" + userid;
                        PageHelper.openRecordPage(activity, url1, "发布记录");

                        break;
                    case "cwgk":
                        String cunwu = ApiUrls.h5BaseUrl + "/village/affairs/records.html?userId=" + userid;
                        PageHelper.openRecordPage(activity, cunwu, "发布记录");
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
