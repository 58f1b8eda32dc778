/*
 * Builds a menu screen of icon grids for party affairs and sends each tap to another screen based
 * on the tapped item's code. Each grid has its own list of ItemBean entries and its own
 * ItemGridAdapter. The organization and life-of-organization grids are always built. The member
 * grid and the score and relation grids are built or shown depending on two area codes read from
 * preferences in onCreate. initView must run before any grid setup, because every init method
 * writes into the views it looks up. Each click handler switches on the item code rather than the
 * position, so adding or reordering items keeps each tap going to the right screen.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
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
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务管理
 */

@Route(path = "/commapp/partyaffairsmanager")
public class PartyAffairsManagerActivity extends BaseActivity {

    private HeaderView headerView;
    private HomeGridView orgGrid, lifeOrgGrid, partyGrid, jifenGrid, orgRelationGrid;
    /**
     * Each list is filled once by its init method and then read by position inside that grid's
     * click handler, so a list must stay in the same order as its adapter's items.
     */
    private List<ItemBean> orgItems = new ArrayList<>();
    private List<ItemBean> lifeOrgItems = new ArrayList<>();
    private List<ItemBean> partyItems = new ArrayList<>();
    private List<ItemBean> jifenItems = new ArrayList<>();
    private List<ItemBean> orgRelationItems = new ArrayList<>();
    TextView partyManageText;
    TextView relationManageText;
    TextView scoreManageText;
    View partyManageView;
    View relationManageView;
    View scoreManageView;
    /**
     * Both codes come from preferences and default to an empty string. They decide which sections
     * appear, and the member grid also passes convenientAreaCode on.
     */
    String managerPartyAreaCode;
    String convenientAreaCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_affairs_manager);
        // Views are looked up first because initOrgGrid and initLifeOrgGrid attach adapters to
        // them right away.
        initView();
        initOrgGrid();
        initLifeOrgGrid();
        managerPartyAreaCode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
        convenientAreaCode = PreferenceHelper.getInstance().getStringPref("convenient_area_code", "");
        // The member section depends only on convenientAreaCode. With a code such as "X", its grid
        // is filled and its title and view are shown. With "", both are hidden and the grid stays
        // empty.
        if (!StringUtils.isEmpty(convenientAreaCode)) {
            initPartyGrid();
            partyManageText.setVisibility(View.VISIBLE);
            partyManageView.setVisibility(View.VISIBLE);
        } else {
            partyManageText.setVisibility(View.GONE);
            partyManageView.setVisibility(View.GONE);
        }
        // Score and relation sections are built only when the manager code is empty. With a
        // non-empty manager code this block is skipped, so those views keep whatever visibility
        // the layout gives them. Example: manager "" and convenient "X" builds all five grids,
        // while manager "A" and convenient "" builds only the organization and life grids.
        if (StringUtils.isEmpty(managerPartyAreaCode)) {
            relationManageText.setVisibility(View.VISIBLE);
            scoreManageText.setVisibility(View.VISIBLE);
            relationManageView.setVisibility(View.VISIBLE);
            scoreManageView.setVisibility(View.VISIBLE);
            initJifenGrid();
            initOrgRelationGrid();
        }

    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("党务管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orgGrid = findViewById(R.id.gv_org);
        lifeOrgGrid = findViewById(R.id.gv_life_org);
        partyGrid = findViewById(R.id.gv_party);
        jifenGrid = findViewById(R.id.gv_jifen);
        orgRelationGrid = findViewById(R.id.gv_org_relation);
        partyManageText = findViewById(R.id.tv_party_manage);
        relationManageText = findViewById(R.id.tv_relation_manage);
        scoreManageText = findViewById(R.id.tv_score_manage);
        partyManageView = findViewById(R.id.v_party_manage);
        relationManageView = findViewById(R.id.v_relation_manage);
        scoreManageView = findViewById(R.id.v_score_manage);
    }

    private void initOrgGrid() {
        orgItems.add(new ItemBean("组织成员", "affairs_org_member", R.drawable.ic_zzcy));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, orgItems, true);
        orgGrid.setAdapter(adapter);
        orgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = orgItems.get(position).getCode();
                switch (code) {
                    case "affairs_org_member": {
                        // A non-empty parent branch id opens the organization screen. Otherwise
                        // the branch screen opens with the stored branch name and id, each falling
                        // back to "" if nothing is stored.
                        String parentBranchId = PreferenceHelper.getInstance().getStringPref("parentPartyBranchid", "");
                        if (!StringUtils.isEmpty(parentBranchId)) {
                            PartyMemberActions.openPartyOrganization(mContext);
                        } else {
                            AppRouter.openPartyBranch(PreferenceHelper.getInstance().getStringPref("partyBranchname", ""),
                                    PreferenceHelper.getInstance().getStringPref("partyBranchid", ""));
                        }
                    }
                    break;
                }
            }
        });
    }

    private void initLifeOrgGrid() {
        lifeOrgItems.add(new ItemBean("主题党日", "party_zhutihuodong", R.mipmap.ic_ztdr));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, lifeOrgItems, true);
        lifeOrgGrid.setAdapter(adapter);
        lifeOrgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = lifeOrgItems.get(position).getCode();
                switch (code) {
                    case "party_zhutihuodong": {
                        // Codes are read again from preferences at tap time rather than taken from
                        // the fields, so a value saved after onCreate is used. The manager code
                        // wins and the convenient code is the fallback. When both are empty, a
                        // toast is shown instead of a page.
                        String areaCode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
                        if (StringUtils.isEmpty(areaCode)) {
                            areaCode = PreferenceHelper.getInstance().getStringPref("convenient_area_code", "");
                        }
                        if (!StringUtils.isEmpty(areaCode)) {
                            AppRouter.openWebPage(ThemeApiUrls.getThemeUrl(areaCode), "主题党日");
                        } else {
                            ToastUtils.showToast(R.string.party_manager_mechanis);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Only called when convenientAreaCode is non-empty, so both entries always pass a set area
     * code.
     */
    private void initPartyGrid() {
        partyItems.add(new ItemBean("党员认证", "party_memeberauth", R.drawable.ic_dyrz));
        partyItems.add(new ItemBean("移除党员", "affairs_party_remover", R.drawable.ic_dyyc));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, partyItems, true);
        partyGrid.setAdapter(adapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = partyItems.get(position).getCode();
                switch (code) {
                    case "party_memeberauth": {
                        // The first argument selects the mode of the same verify screen: 0 for
                        // this entry, 1 for the removal entry below.
                        AppRouter.openMemberVerify(0, convenientAreaCode);

                    }
                    break;
                    case "affairs_party_remover": {
                        AppRouter.openMemberVerify(1, convenientAreaCode);
                    }
                    break;
                }
            }
        });
    }

    private void initJifenGrid() {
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
                switch (code) {
                    case "affairs_jifen_input": {
                        AppRouter.openScoreInput();
                    }
                    break;
                    case "affairs_jifen_check": {
                        // The activity itself is passed here, whereas the other handlers pass
                        // mContext.
                        PartyMemberActions.openScoreCheck(PartyAffairsManagerActivity.this);
                    }
                    break;
                    case "affairs_jifen_rank": {
                        // The rank and record entries open web pages whose URLs come from
                        // JifenApiUrls, titled with the same labels as the grid items.
                        AppRouter.openWebPage(JifenApiUrls.getRankUrl(), "积分排名");
                    }
                    break;
                    case "affairs_jifen_record": {
                        AppRouter.openWebPage(JifenApiUrls.getRecordUrl(), "查看积分记录");
                    }
                    break;
                }
            }
        });
    }

    /**
     * Only called when the manager area code is empty. Each of the three entries opens a screen
     * through PartyMemberActions, passing only the context.
     */
    private void initOrgRelationGrid() {
        orgRelationItems.add(new ItemBean("组织关系转入", "affairs_org_relation_in", R.drawable.ic_org_rela_in));
        orgRelationItems.add(new ItemBean("组织关系转出", "affairs_org_relation_out", R.drawable.ic_org_rela_out));
        orgRelationItems.add(new ItemBean("历史记录", "affairs_org_relation_record", R.drawable.ic_org_rela_record));
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, orgRelationItems, true);
        orgRelationGrid.setAdapter(adapter);
        orgRelationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = orgRelationItems.get(position).getCode();
                switch (code) {
                    case "affairs_org_relation_in": {
                        PartyMemberActions.openOrgRelationIn(mContext);
                    }
                    break;
                    case "affairs_org_relation_out": {
                        PartyMemberActions.openOrgRelationOut(mContext);
                    }
                    break;
                    case "affairs_org_relation_record": {
                        PartyMemberActions.openOrgRelationRecord(mContext);
                    }
                    break;
                }
            }
        });
    }

}
