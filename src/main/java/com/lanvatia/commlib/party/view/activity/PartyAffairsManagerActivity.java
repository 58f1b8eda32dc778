/*
 * Builds a party-affairs menu of four grids: organization, organizational life, members and
 * points. Each grid is backed by a list of ItemBean entries holding a label, a code and an icon.
 * onCreate binds the header and grids, then each setup method fills its list, attaches an
 * ItemGridAdapter and sets a click listener. Each listener reads the tapped item's code, maps it
 * to an index with a switch, and runs the matching action. That action opens a native screen
 * through PartyNavigator or a web page through AppRouter. The lists are filled only in onCreate,
 * so the items stay fixed for the life of the screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.urls.JifenApiUrls;
import com.lanvatia.nflib.api2.urls.ThemeApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 党务管理
 */

public class PartyAffairsManagerActivity extends BaseActivity {
    private HeaderView header;
    /**
     * Each grid pairs with the list of the same name declared below it; the adapter and the click
     * handler read that same list.
     */
    private HomeGridView orgGrid, lifeOrgGrid, partyGrid, jifenGrid;
    private List<ItemBean> orgItems = new ArrayList<>(); // 组织管理
    private List<ItemBean> lifeOrgItems = new ArrayList<>(); // 组织生活
    private List<ItemBean> partyItems = new ArrayList<>(); // 党员管理
    private List<ItemBean> jifenItems = new ArrayList<>(); // 积分管理
    private List<ItemBean> pendingItems = new ArrayList<>(); // 待定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_affairs_manager);

        initView();
        setupOrgGrid();
        setupLifeOrgGrid();
        setupPartyGrid();
        setupJifenGrid();
    }

    private void initView() {
        header = (HeaderView) findViewById(R.id.header);
        header.setTitle("党务管理");
        // The back icon comes from the nflib resources, and tapping it finishes the activity.
        header.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orgGrid = (HomeGridView) findViewById(R.id.gv_org);
        lifeOrgGrid = (HomeGridView) findViewById(R.id.gv_life_org);
        partyGrid = (HomeGridView) findViewById(R.id.gv_party);
        jifenGrid = (HomeGridView) findViewById(R.id.gv_jifen);
    }

    /**
     * Holds one item, whose listener goes through the same code switch as the other grids.
     */
    private void setupOrgGrid() {
        orgItems.add(new ItemBean("组织成员", "affairs_org_member", R.drawable.ic_zzcy));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, orgItems, true);
        orgGrid.setAdapter(adapter);
        orgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by code, not by position, so reordering the list does not
                // change which action runs. An unknown code leaves which at -1, and the tap does
                // nothing.
                String code = orgItems.get(position).getCode();
                int which = -1;
                switch (code) {
                    case "affairs_org_member":
                        which = 0;
                        break;
                }
                if (which == 0) {
                    PartyNavigator.openOrgMember(mContext);
                }
            }
        });
    }

    private void setupLifeOrgGrid() {
        lifeOrgItems.add(new ItemBean("主题党日", "party_zhutihuodong", R.mipmap.ic_ztdr));
        lifeOrgItems.add(new ItemBean("组织生活", "affairs_zuzhishenghuo", R.mipmap.icon_tthlt));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, lifeOrgItems, true);
        lifeOrgGrid.setAdapter(adapter);
        lifeOrgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = lifeOrgItems.get(position).getCode();
                int which = -1;
                switch (code) {
                    case "party_zhutihuodong":
                        which = 0;
                        break;
                    case "affairs_zuzhishenghuo":
                        which = 1;
                        break;
                }

                if (which == 0) {
                    // The theme-day page needs an area code. The managed party area code is tried
                    // first, then the convenient area code. If both are empty, only a toast is
                    // shown.
                    String caretId = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
                    if (StringUtils.isEmpty(caretId)) {
                        caretId = PreferenceHelper.getInstance().getStringPref("convenient_area_code", "");
                    }
                    if (!StringUtils.isEmpty(caretId)) {
                        AppRouter.openWebPage(ThemeApiUrls.getThemeUrl(caretId), "主题党日");
                    } else {
                        ToastUtils.showToast(R.string.party_manager_mechanis);
                    }
                } else if (which == 1) {
                    // The URL is built from the managed party area code, passed as both of the
                    // first two arguments, plus the stored branch id and branch name. Missing
                    // preferences are passed as empty strings, and the page opens with an empty
                    // title.
                    String url = ApiUrls.getPartyManagerUrl(PreferenceHelper.getInstance().getStringPref("manager_party_area_code", ""),
                            PreferenceHelper.getInstance().getStringPref("manager_party_area_code", ""),
                            PreferenceHelper.getInstance().getStringPref("partyBranchid", ""),
                            PreferenceHelper.getInstance().getStringPref("partyBranchname", ""));
                    AppRouter.openWebPage(url, "");
                }
            }
        });
    }

    /**
     * Both items open the same party-member screen through PartyNavigator. They differ only in the
     * second argument: 0 for the first item and 1 for the second.
     */
    private void setupPartyGrid() {
        partyItems.add(new ItemBean("党员认证", "party_memeberauth", R.drawable.ic_dyrz));
        partyItems.add(new ItemBean("移除党员", "affairs_party_remover", R.drawable.ic_dyyc));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, partyItems, true);
        partyGrid.setAdapter(adapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = partyItems.get(position).getCode();
                int which = -1;
                switch (code) {
                    case "party_memeberauth":
                        which = 0;
                        break;
                    case "affairs_party_remover":
                        which = 1;
                        break;
                }
                if (which == 0) {
                    PartyNavigator.openPartyMember(mContext, 0);
                } else if (which == 1) {
                    PartyNavigator.openPartyMember(mContext, 1);
                }
            }
        });
    }

    /**
     * Four items. The first two open native screens through PartyNavigator, passing this activity.
     * The last two open rank and record pages from JifenApiUrls in a web view, titled with the
     * item's label.
     */
    private void setupJifenGrid() {
        jifenItems.add(new ItemBean("积分录入", "affairs_jifen_input", R.drawable.ic_jflr));
        jifenItems.add(new ItemBean("加分审核", "affairs_jifen_check", R.drawable.ic_jfsh));
        jifenItems.add(new ItemBean("积分排名", "affairs_jifen_rank", R.drawable.ic_jfpm));
        jifenItems.add(new ItemBean("查看积分记录", "affairs_jifen_record", R.drawable.ic_jfjl));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, jifenItems, true);
        jifenGrid.setAdapter(adapter);
        jifenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = jifenItems.get(position).getCode();
                int which = -1;
                // A new item needs a case in this switch and in the one below. An item missing its
                // case here leaves which at -1 and does nothing on tap.
                switch (code) {
                    case "affairs_jifen_input":
                        which = 0;
                        break;
                    case "affairs_jifen_check":
                        which = 1;
                        break;
                    case "affairs_jifen_rank":
                        which = 2;
                        break;
                    case "affairs_jifen_record":
                        which = 3;
                        break;
                }
                switch (which) {
                    case 0:
                        // The outer activity is named explicitly because plain "this" inside the
                        // listener refers to the anonymous class.
                        PartyNavigator.openJifenInput(PartyAffairsManagerActivity.this);
                        break;
                    case 1:
                        PartyNavigator.openJifenCheck(PartyAffairsManagerActivity.this);
                        break;
                    case 2:
                        AppRouter.openWebView(JifenApiUrls.getRankUrl(), "积分排名");
                        break;
                    case 3:
                        AppRouter.openWebView(JifenApiUrls.getRecordUrl(), "查看积分记录");
                        break;
                }
            }
        });
    }
}
