/*
 * Builds a list of role cards, one per name in roleNames, and fills each card's status and detail
 * lines from several sources. loadAll starts the loads through MechanismPresenter and the
 * volunteer request, whose answers arrive in onMechanismsLoaded, showTopNews, onAreaCodeChecked
 * and the callback in loadOrgStatus. Each writer looks its card up by type through findRole and
 * then calls sortAndRefresh, which sorts the list and notifies the view. Party and identity state
 * come from preferences and UserSession instead of from a request.
 */
package com.lanvatia.commlib.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.RolesItemModel;
import com.lanvatia.commlib.mvp.contract.RolesContract;
import com.lanvatia.commlib.login.contract.MechanismContract;
import com.lanvatia.commlib.login.MechanismPresenter;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyRolesPresenter implements RolesContract.PartyRolesContract, MechanismContract.View2 {

    /**
     * Sorting reorders these cards, so callers look them up by type with findRole instead of by
     * position.
     */
    private List<RolesItemModel> roles;
    private MechanismPresenter helper;
    public RolesContract.PartyRolesView view;

    public PartyRolesPresenter(RolesContract.PartyRolesView view) {
        this.view = view;
        this.roles = new ArrayList<>();
        helper = new MechanismPresenter(this);
        // roleNames is a field initialized before this constructor body runs, even though it is
        // declared further down, so the loop sees all nine names; each card's type is its index,
        // for example type 7 is the eighth name.
        for (int i = 0; i < roleNames.length; i++) {
            RolesItemModel model = new RolesItemModel();
            model.name = roleNames[i];
            model.type = i;
            roles.add(model);
        }
    }

    /**
     * 加载志愿身份信息
     */
    private void loadOrgStatus() {
        NflibApi.getVolunteerInfo(new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject data, String backMsg, int id) {
                if (errCode == 0) {
                    // Any non-empty answer marks card 7 as held, adding the organization line only
                    // when orgName is set; the region line is always added.
                    if (data != null && data.size() > 0) {
                        RolesItemModel organizer = findRole(7);
                        organizer.status = 1;
                        if (!TextUtils.isEmpty(data.getString("orgName"))) {
                            organizer.items.add("所在组织：" + data.getString("orgName"));
                        }
                        organizer.items.add("地区：" + data.getString("regionName"));
                        sortAndRefresh();
                    }
                }
            }
        });
    }

    /**
     * 刷新党员身份状态
     */
    @Override
    public void refreshPartyStatus(String areaCode) {
        RolesItemModel party = findRole(0);
        party.items.clear();
        // The stored flag defaults to 3 when absent, which falls to the last branch: 1 gives
        // status 1, 0 gives status 2, any other value gives status 0.
        if (PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3) == 1) {
            //党员认证通过
            party.status = 1;
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("partyBranchname", ""))) {
                party.items.add("所在组织:" + PreferenceHelper.getInstance().getStringPref("partyBranchname", ""));
            }
        } else if (PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3) == 0) {
            party.status = 2;
        } else {
            party.status = 0;
        }
        sortAndRefresh();
    }

    /**
     * 刷新实名认证信息
     */
    public void refreshIdentity() {
        RolesItemModel identity = findRole(6);
        identity.items.clear();
        // Both the name and the ID card must be present for status 1; the gender line appears only
        // when the stored sex is non-empty, with "1" giving male and anything else female.
        if (!TextUtils.isEmpty(UserSession.getUsername()) && !TextUtils.isEmpty(UserSession.getUserIdCard())) {
            identity.status = 1;
            identity.items.clear();
            identity.items.add("姓名：" + UserSession.getUsername());
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("sex", ""))) {
                if (PreferenceHelper.getInstance().getStringPref("sex", "").equals("1")) {
                    identity.items.add("性别：男");
                } else {
                    identity.items.add("性别：女");
                }
            }
            identity.items.add("身份证：" + UserSession.getUserIdCard());
        } else {
            identity.status = 0;
        }
        // refreshIdentity itself calls neither sortAndRefresh nor the view; the identity card
        // changes reach the view on a later refresh.
        helper.loadParterInfo(UserSession.getMobile());
    }

    public RolesItemModel findRole(int type) {
        for (RolesItemModel roleItem : roles) {
            if (roleItem.type == type) {
                return roleItem;
            }
        }
        // Returns null for a type no card has; the shown callers pass only types 0 to 8, which the
        // constructor creates.
        return null;
    }

    public String[] roleNames = new String[]{"党员",
            "党组织管理员", "管理者", "便民服务员", "四位一体", "官方账号", "本村村民实名认证",
            "志愿者", "头条号"};

    public List<RolesItemModel> getRoles() {
        return roles;
    }

    public void sortAndRefresh() {
        // RolesItemModel supplies the ordering; the view is notified after every change.
        Collections.sort(roles);
        view.onRolesChanged();
    }

    @Override
    public void onAreaCodeChecked(String parterUserId) {
        // The partner check is the last answer of a reload; the party state stored meanwhile is
        // read again.
        refreshPartyStatus(UserSession.getAreaId());
    }

    @Override
    public void showTopNews(TopNews model) {
        // A failed load leaves the headline card as it was.
        if (model == null) {
            return;
        }
        if (model.info != null) {
            RolesItemModel tounews = findRole(8);
            // Status 0 gives card status 2 and 1 gives 1; any other value leaves the card status
            // unchanged but still adds the region line.
            if (model.info.status == 0) {
                tounews.status = 2;
            } else if (model.info.status == 1) {
                tounews.status = 1;
            }
            tounews.items.add("地区：" + UserSession.getHomeTownName());
        }
        sortAndRefresh();

    }

    /**
     * 刷新身份状态
     */
    @Override
    public void loadAll() {
        helper.loadMechanisms(UserSession.getMobile());
        helper.loadPartyInfo();
        helper.loadParterInfo(UserSession.getMobile());
        helper.loadTopNewsMark();
        loadOrgStatus();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMechanismsLoaded(List<MechanismBean> mechanisms) {
        // A null list returns without calling sortAndRefresh.
        if (mechanisms == null) {
            return;
        }
        for (MechanismBean bean : mechanisms) {
            // Each mechanism's group code picks one card; a code that matches no branch is
            // ignored.
            if (bean.getGroupcode().equals(GroupCodes.CODES[5])) {
                //管理者
                RolesItemModel serviceCenter = findRole(2);
                serviceCenter.status = 1;
                serviceCenter.items.add("辖区：" + bean.cityname + bean.getAreaname());
            } else if (bean.getGroupcode().equals(GroupCodes.CODES[7])) {
                //党组织管理员
                RolesItemModel partyManager = findRole(1);
                partyManager.status = 1;
                partyManager.items.add("组织信息：" + bean.getParty_orgname());
            } else if (bean.getGroupcode().equals(GroupCodes.CODES[4])){
                //便民服务员
                RolesItemModel serviceManager = findRole(3);
                serviceManager.status = 1;
                serviceManager.items.add("辖区：" + bean.cityname + bean.getAreaname());
            } else if (GroupCodes.CODES[0].equals(bean.getGroupcode()) || GroupCodes.CODES[1].equals(bean.getGroupcode()) || GroupCodes.CODES[2].equals(bean.getGroupcode()) || GroupCodes.CODES[3].equals(bean.getGroupcode())) {
                //四位一体
                RolesItemModel serviceCenter = findRole(4);
                serviceCenter.status = 1;
                // Example with two matching mechanisms: the first makes [job1, area], the second
                // inserts at the front to give [job2, job1, area], so the area line is added once.
                if (serviceCenter.items.size() == 0) {
                    serviceCenter.items.add("辖区：" + bean.cityname + bean.getAreaname());
                }
                serviceCenter.items.add(0, "职务：" + bean.getJob());
            } else if (GroupCodes.CODES[9].equals(bean.getGroupcode())) {
                //官方账号
                RolesItemModel official = findRole(5);
                official.status = 1;
                // The job is appended to the card name once for each matching mechanism.
                official.name = official.name + "-" + bean.getJob();
                official.items.add("辖区:" + bean.getAreaname());
            }
        }
        sortAndRefresh();
    }
}
