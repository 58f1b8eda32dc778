/*
 * Loads a paged list of tagged posts for the user's area, plus the isServicemember flag returned
 * for the user's mobile, and exposes both to the view through getters. authToken is built once in
 * the constructor from the session area id cut to level 2, and it is sent as the first argument of
 * every list request. refresh sets pageNo to 1 and starts both requests, while loadMore fetches
 * only the next page.
 */
package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.IsHelpGroupMemberModel;
import com.lanvatia.commlib.mvp.contract.LifeContract;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListPresenter implements LifeContract.FriendListPresenterApi {
    private LifeContract.FriendListView view;
    private String authToken;
    private List<FriendListBean> friends = new ArrayList<>();
    /**
     * pageNo starts at 0. A publishLife or loadMore before the first refresh therefore requests
     * page 0, and the page-1 clear does not apply to it.
     */
    private int pageNo;
    private int totalPage;
    private boolean serviceMember;

    public FriendListPresenter(LifeContract.FriendListView v) {
        this.view = v;
        authToken = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLife() {
        NflibApi.isHelpGroupMember(UserSession.getMobile(), new NetTypedCallback<IsHelpGroupMemberModel>() {

            @Override
            public void onResult(int state, IsHelpGroupMemberModel result, String msg, int id) {
                if (state == 0) {
                    serviceMember = result.isServicemember == 1;
                } else {
                    // Any failed check sets the flag to false, so a true value from an earlier
                    // call does not survive. The view is notified in both cases.
                    serviceMember = false;
                }
                view.showLifeEmpty();
            }
        });
    }

    @Override
    public void publishLife() {
        CommentApi.getTagInfoList(authToken, "" + pageNo, "20", "helpTag", "hudongjiaoliu", new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject result, String msg, int requestId) {
                // With no braces, this if covers only the try block, so showLifeList runs after
                // every response, successful or not.
                if (state == 0 && result != null)
                    try {
                        // getInteger returns an Integer that is unboxed here. If totalpage is
                        // missing this throws, and the catch then skips the clear, the append and
                        // the page increment for this response.
                        totalPage = result.getInteger("totalpage");
                        List<FriendListBean> tem = new ArrayList<>();
                        JSONArray array = result.getJSONArray("list");
                        if (pageNo == 1) friends.clear();
                        if (array != null && !array.isEmpty()) {
                            for (int i = 0; i < array.size(); i++) {
                                FriendListBean newsBean = new FriendListBean();
                                JSONObject object = array.getJSONObject(i);
                                newsBean.addname = object.getString("alias");
                                newsBean.addtime = object.getString("addtime");
                                newsBean.areaname = object.getString("areaName");
                                newsBean.areacode = object.getString("areacode");
                                newsBean.websiteId = object.getString("websiteId");
                                newsBean.id = object.getString("id");
                                newsBean.readnum = object.getString("readnum");
                                newsBean.title = object.getString("title");
                                // coverimg arrives as a JSON string inside each item and is parsed
                                // a second time into a list of strings.
                                newsBean.coverimg = JSON.parseArray(array.getJSONObject(i).getString("coverimg"), String.class);
                                tem.add(newsBean);
                            }
                        }
                        friends.addAll(tem);
                        // pageNo advances even when a page is empty, and hasMore compares it with
                        // totalPage. For example, after page 3 of 3, pageNo is 4 and hasMore
                        // returns false.
                        pageNo++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                view.showLifeList();
            }
        });
    }

    public void refresh() {
        pageNo = 1;
        publishLife();
        loadLife();
    }

    public void loadMore() {
        publishLife();
    }

    public boolean hasMore() {
        return pageNo <= totalPage;
    }

    public List<FriendListBean> getFriends() {
        return friends;
    }

    public boolean isServiceMember() {
        return serviceMember;
    }

    @Override
    public void onDestroy() {

    }
}
