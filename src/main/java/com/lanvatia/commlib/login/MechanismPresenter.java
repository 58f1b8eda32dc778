/*
 * Fetches the current user's roles and related records from the server and stores them as
 * preferences and session data for other screens to read. Each load method makes one request and
 * writes its keys in the callback. loadTopNewsMark, loadParterInfo and loadPartyInfo post a
 * MechanismEvent after every response, while loadMechanisms posts it only after a successful one.
 * loadMechanisms matches each role record against codes derived from the session area id, so the
 * area must be set before it runs. The view, when present, gets the parsed results.
 */
package com.lanvatia.commlib.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.headline.api.NewsApi;
import com.lanvatia.commlib.login.contract.MechanismContract;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class MechanismPresenter implements MechanismContract.Presenter {
    private MechanismContract.View2 view;

    public MechanismPresenter(MechanismContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onNotify(String key, String msg) {
    }

    @Override
    public void loadTopNewsMark() {
        // The current session user id is the only argument; the view receives the TopNews model as
        // it arrived.
        NewsApi.getTopNews(UserSession.getUserId(), new NetTypedCallback<TopNews>() {
            @Override
            public void onResult(int errorCode, TopNews response, String errorMsg, int id) {
                // The preference is written only on success; otherwise the old value stays. The
                // event below is posted either way.
                if (errorCode == 0) {
                    // A missing part of the response or a status other than 1 stores false, so
                    // every successful reply overwrites the previous mark.
                    if (response != null && response.info != null && response.info.status == 1) {
                        PreferenceHelper.getInstance().putBoolean("topnews_mark", true);
                    } else {
                        PreferenceHelper.getInstance().putBoolean("topnews_mark", false);
                    }
                    if (view != null) view.showTopNews(response);
                }

                EventBusUtils.post(new MechanismEvent());}
        });
    }

    @Override
    public void loadMechanisms(String userId) {
        // The first argument is null, so only the given user id identifies the request.
        NflibApi.getMechanismUser(null, userId, new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    // The raw "user" JSON text goes into the session before parsing, so session
                    // readers see the same list the view gets.
                    String user = json.getString("user");
                    UserSession.setMechanism(user);
                    List<MechanismBean> mList = JSON.parseArray(user, MechanismBean.class);
                    if (view != null) {
                        view.onMechanismsLoaded(mList);
                    }
                    // Called after the view has the list and before the loop below writes its
                    // keys.
                    UserSession.clearManagerInfo();//清除信息

                    String area = UserSession.getAreaId();//当前区域code

                    // Codes of the current area at levels 2, 3 and 4; beans are compared with
                    // these to tell which level they belong to.
                    String cityCode = StringUtils.getAreaCodeByLevel(area, 2);
                    String countryCode = StringUtils.getAreaCodeByLevel(area, 3);
                    String townCode = StringUtils.getAreaCodeByLevel(area, 4);
                    // Each flag records that a bean of its group has matched, so later
                    // non-matching beans of that group cannot reset the mark to false.
                    boolean managerFound = false, partyFound = false, convenientFound = false;

                    // Every bean writes the same keys, so the last bean of a group in the list
                    // decides. A later bean that matches no level clears the mark only when no
                    // earlier bean set it.
                    for (MechanismBean bean : mList) {
                        // The checks run in order: exact area, then levels 4, 3 and 2. The first
                        // equal code sets manager_area_type to "5", "4", "3" or "2". Example: for
                        // a bean whose code equals countryCode but not area or townCode, the type
                        // is "3" and the stored name is the bean's area name.
                        if (bean.getGroupcode().equals(GroupCodes.CODES[5])) {//县长(市直、省直)
                            if (bean.getAreacode().equals(area)) {//是市直、省直
                                // The four manager keys are written together in each matching
                                // branch, so the type, code and name stored at one time come from
                                // one bean.
                                PreferenceHelper.getInstance().putString("manager_area_type", "5");
                                PreferenceHelper.getInstance().putBoolean("manager_mark", managerFound = true);
                                PreferenceHelper.getInstance().putString("manager_area_code", bean.getAreacode());
                                PreferenceHelper.getInstance().putString("manager_area_name", bean.getAreaname());
                            } else if (bean.getAreacode().equals(townCode)) {//乡长
                                PreferenceHelper.getInstance().putString("manager_area_type", "4");
                                PreferenceHelper.getInstance().putBoolean("manager_mark", managerFound = true);
                                PreferenceHelper.getInstance().putString("manager_area_code", bean.getAreacode());
                                PreferenceHelper.getInstance().putString("manager_area_name", bean.getAreaname());
                            } else if (bean.getAreacode().equals(countryCode)) {//县长
                                PreferenceHelper.getInstance().putString("manager_area_type", "3");
                                PreferenceHelper.getInstance().putBoolean("manager_mark", managerFound = true);
                                PreferenceHelper.getInstance().putString("manager_area_code", bean.getAreacode());
                                PreferenceHelper.getInstance().putString("manager_area_name", bean.getAreaname());
                            } else if (bean.getAreacode().equals(cityCode)) {//市长
                                PreferenceHelper.getInstance().putString("manager_area_type", "2");
                                PreferenceHelper.getInstance().putBoolean("manager_mark", managerFound = true);
                                PreferenceHelper.getInstance().putString("manager_area_code", bean.getAreacode());
                                // Only the level-2 match stores the bean's city name instead of
                                // its area name.
                                PreferenceHelper.getInstance().putString("manager_area_name", bean.cityname);
                            } else if (!managerFound) {
                                PreferenceHelper.getInstance().putBoolean("manager_mark", false);
                            }
                        } else if (bean.getGroupcode().equals(GroupCodes.CODES[7])) {//党支书
                            // Only the level-2 parts are compared, so a bean anywhere under the
                            // same level-2 code as the current area matches.
                            if (cityCode.equals(StringUtils.getAreaCodeByLevel(bean.getAreacode(), 2))) {//与当前区域相同则显示党支书
                                PreferenceHelper.getInstance().putString("manager_party_name", bean.getParty_orgname());
                                PreferenceHelper.getInstance().putString("manager_party_code", bean.getParty_orgcode());
                                // partyFound is set here; later beans of this group that do not
                                // match leave the party keys alone.
                                PreferenceHelper.getInstance().putBoolean("manager_party_mark", partyFound = true);
                                PreferenceHelper.getInstance().putString("manager_party_id", bean.getOrgid());
                                PreferenceHelper.getInstance().putString("manager_party_area_code", bean.getAreacode());
                                PreferenceHelper.getInstance().putString("manager_party_area_name", bean.getAreaname());
                            } else if (!partyFound) {
                                PreferenceHelper.getInstance().putBoolean("manager_party_mark", false);
                            }
                        } else if (bean.getGroupcode().equals(GroupCodes.CODES[4])) {//便民服务员所属乡镇
                            // Requires an exact match with the current area id. This branch also
                            // writes cundangzuzhi_areacode, the key the next branch writes too, so
                            // whichever such bean comes last sets it.
                            if (bean.getAreacode().equals(area)) {//是否本级乡镇
                                PreferenceHelper.getInstance().putBoolean("convenient_mark", convenientFound = true);
                                PreferenceHelper.getInstance().putString("convenient_area_name", bean.getAreaname());
                                PreferenceHelper.getInstance().putString("convenient_area_code", bean.getAreacode());
                                PreferenceHelper.getInstance().putString("cundangzuzhi_areacode", bean.getAreacode());
                            } else if (!convenientFound) {
                                PreferenceHelper.getInstance().putBoolean("convenient_mark", false);
                            }
                        } else if (GroupCodes.CODES[0].equals(bean.getGroupcode())) {//存在村委会，获取村委会级别的areacode
                            // Written for every bean of this group, without any area check.
                            PreferenceHelper.getInstance().putString("cundangzuzhi_areacode", bean.getAreacode());
                        }
                    }
                    // Posted only when code is 0, unlike in the other load methods; a failed
                    // request writes nothing and posts nothing.
                    EventBusUtils.post(new MechanismEvent());
                }
            }
        });
    }

    @Override
    public void loadParterInfo(String mobile) {
        // mobile is the only argument; on success the "friendactivity" object supplies the id,
        // region code and region name stored below.
        NflibApi.getParterInfo(mobile, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    if (json != null && json.getJSONObject("friendactivity") != null) {
                        int parteruserid = json.getJSONObject("friendactivity").getInteger("id");//活动种子ID
                        String areacode = json.getJSONObject("friendactivity").getString("region");//乡亲帮乡亲当前帮扶地区区域code
                        String areaname = json.getJSONObject("friendactivity").getString("regionName");//乡亲帮乡亲当前帮扶地区区域对应名称
                        // The integer id is stored as its decimal text, the same form the user id
                        // comparison below uses.
                        PreferenceHelper.getInstance().putString("parteruserid", String.valueOf(parteruserid));
                        PreferenceHelper.getInstance().putString("parter_areacode", areacode);
                        PreferenceHelper.getInstance().putString("parter_areaname", areaname);
                        if (view != null) {
                            // The partner id and the current user id are compared as text. Only a
                            // match passes the user id to onAreaCodeChecked; otherwise an empty string is
                            // passed.
                            if (UserSession.getUserId().equals(String.valueOf(parteruserid))) {
                                view.onAreaCodeChecked(UserSession.getUserId());
                            } else {
                                view.onAreaCodeChecked("");
                            }
                        }
                    } else {
                        // Without a friendactivity object only parteruserid is cleared;
                        // parter_areacode and parter_areaname keep their earlier values.
                        PreferenceHelper.getInstance().putString("parteruserid", "");
                        if (view != null)
                            view.onAreaCodeChecked("");
                    }
                } else {
                    // Same reset for a failed request, so the view is still told, with an empty
                    // string.
                    PreferenceHelper.getInstance().putString("parteruserid", "");
                    if (view != null)
                        view.onAreaCodeChecked("");
                }
                // Posted on every response, after the preferences above are written.
                EventBusUtils.post(new MechanismEvent());
            }
        });
    }

    @Override
    public void loadPartyInfo() {
        // Looks up the current session user; the reply carries "partyMember" and, optionally,
        // "parentPartyMember".
        PartyApi.getPartyMember(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    try {
                        // The string BaseApplication.existFlag returns for partyMember is parsed
                        // as an int and stored. The member keys below are written only when it is
                        // 1, and a non-numeric flag jumps to the catch with nothing stored.
                        int isdangyuan = Integer.parseInt(BaseApplication.existFlag(json.getJSONObject("partyMember")));
                        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", isdangyuan);//是否为党员
                        if (isdangyuan == 1) {
                            JSONObject jo = json.getJSONObject("partyMember");//自己党员信息
                            // parentPartyMember may be missing: the parent keys are then cleared,
                            // and the member's own keys are still all written.
                            JSONObject japare = json.getJSONObject("parentPartyMember");//父级党员信息
                            // Each member field follows the same rule: a non-empty value is
                            // stored, and an empty or missing one stores "", so values left by an
                            // earlier member are replaced.
                            if (!StringUtils.isEmpty(jo.getString("areacode"))) {
                                PreferenceHelper.getInstance().putString("partyAreacode", jo.getString("areacode"));//partyMember areacode
                            } else {
                                PreferenceHelper.getInstance().putString("partyAreacode", "");
                            }
                            if (!StringUtils.isEmpty(jo.getString("partyType"))) {
                                PreferenceHelper.getInstance().putString("partyType", jo.getString("partyType"));//partyMember partyType
                            } else {
                                PreferenceHelper.getInstance().putString("partyType", "");
                            }
                            // verifyname is the exception: an empty name leaves the previously
                            // stored value in place.
                            if (!StringUtils.isEmpty(jo.getString("name"))) {
                                PreferenceHelper.getInstance().putString("verifyname", jo.getString("name"));
                            }
                            if (!StringUtils.isEmpty(jo.getString("partyBranchname"))) {
                                PreferenceHelper.getInstance().putString("partyBranchname", jo.getString("partyBranchname"));//partyMember partyBranchname
                            } else {
                                PreferenceHelper.getInstance().putString("partyBranchname", "");
                            }
                            if (!StringUtils.isEmpty(jo.getString("partyBranchid"))) {
                                PreferenceHelper.getInstance().putString("partyBranchid", jo.getString("partyBranchid"));//partyMember partyBranchid
                            } else {
                                PreferenceHelper.getInstance().putString("partyBranchid", "");
                            }
                            if (japare != null && !StringUtils.isEmpty(japare.getString("name")) && !StringUtils.isEmpty(jo.getString("name"))) {
                                PreferenceHelper.getInstance().putString("verifyname", jo.getString("name"));
                            }
                            if (japare != null && !StringUtils.isEmpty(japare.getString("partyBranchid"))) {
                                PreferenceHelper.getInstance().putString("parentPartyBranchid", japare.getString("partyBranchid"));//父级partyBranchid
                            } else {
                                PreferenceHelper.getInstance().putString("parentPartyBranchid", "");
                            }
                            if (japare != null && !StringUtils.isEmpty(japare.getString("partyBranchname"))) {
                                PreferenceHelper.getInstance().putString("parentPartyBranchname", japare.getString("partyBranchname"));//父级partyBranchname
                            } else {
                                PreferenceHelper.getInstance().putString("parentPartyBranchname", "");
                            }
                            // The test is written the other way round from the fields above, but
                            // the outcome is the same: empty stores "", otherwise the value is
                            // stored.
                            if (StringUtils.isEmpty(jo.getString("partyMemberId"))) {
                                PreferenceHelper.getInstance().putString("partymemberid", "");//党员证号
                            } else {
                                PreferenceHelper.getInstance().putString("partymemberid", jo.getString("partyMemberId"));//党员证号
                            }
                            if (StringUtils.isEmpty(jo.getString("partyCode"))) {
                                PreferenceHelper.getInstance().putString("partyCode", "");//党员partyCode
                            } else {
                                PreferenceHelper.getInstance().putString("partyCode", jo.getString("partyCode"));//党员partyCode
                            }
                        }
                    } catch (Exception e) {
                        // A failure part way through leaves the keys written before it in place,
                        // and the event below is still posted.
                        e.printStackTrace();
                    }
                }
                // Posted whatever the code, so listeners run after both successful and failed
                // lookups.
                EventBusUtils.post(new MechanismEvent());
            }
        });
    }
}
