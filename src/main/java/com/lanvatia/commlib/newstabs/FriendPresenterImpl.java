/*
 * Loads one page of friends through NflibApi.getFriendList and reports it to the view. Rows
 * without a userId are dropped, and the response's lastid is passed on for the next page request.
 */
package com.lanvatia.commlib.newstabs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.contract.FriendContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ValidUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendPresenterImpl implements FriendContract.FriendPresenter {

    FriendContract.FriendView view;

    public FriendPresenterImpl(FriendContract.FriendView view) {
        this.view = view;
    }

    @Override
    public void loadFriends(String lastid, String areacode, String pagesize, String number, String type) {

        NflibApi.getFriendList(lastid, areacode, pagesize, number, type, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject answer, String msg, int id) {
                // A nonzero errorCode ends silently; the view gets no call.
                if (errorCode == 0) {

                    try {
                        List<FriendListBean> list = new ArrayList<>();
                        // This lastid comes from the response, shadows the parameter and is the
                        // cursor for the next page.
                        String lastid = answer.getString("lastid");
                        JSONArray array = answer.getJSONArray("friends");
                        // With a friends array the view gets showLastId then showFriends; without
                        // one it gets showEmpty then showFriends with an empty list.
                        if (null != array) {
                            int size = array.size();

                            for (int j = 0; j < size; j++) {
                                JSONObject jsonObject = array.getJSONObject(j);
                                FriendListBean friendListBean = jsonObject.toJavaObject(FriendListBean.class);
                                // Entries whose userId ValidUtils reports empty are skipped, so
                                // the list can be shorter than the page.
                                if (!ValidUtils.isEmpty(friendListBean.userId)) {
                                    list.add(friendListBean);
                                }
                            }
                            view.showLastId(lastid);
                        } else {
                            view.showEmpty();
                        }
                        view.showFriends(list);
                    } catch (Exception e) {

                        // Any parsing or view exception is only printed, so the view may receive
                        // only part of the call sequence.
                        e.printStackTrace();
                    }


                }
            }
        });

    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
