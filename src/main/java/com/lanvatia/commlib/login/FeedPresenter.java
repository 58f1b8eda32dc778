/*
 * Loads a column list or a friend feed from the server one page at a time, turns each JSON item
 * into a ManagerInfoBean and hands the list to the view. loadFeed picks the loader from the type
 * and column. Both loaders share the lastId cursor, which starts at "0", is replaced by the
 * "lastid" field of each successful response, and reads "-1" when the server has no more items.
 * The refreshing flag is set from lastId when a request starts and passed with its results, so a
 * request made while lastId is "0" is reported as a first page. setLastId rewinds or moves the
 * cursor.
 */
package com.lanvatia.commlib.login;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.account.contract.ManagerContract;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter implements ManagerContract.Presenter {
    ManagerContract.ManageInfoView view;

    public FeedPresenter(ManagerContract.ManageInfoView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    private Integer pageNum = 1;
    /**
     * Cursor shared by both loaders; set it back to "0" with setLastId before loading to start
     * again from the top.
     */
    private String lastId = "0";

    /**
     * Only the column value "all" triggers a load; any other type or column returns without a
     * request or a view call.
     */
    @Override
    public void loadFeed(String type, String authority, String key, String col) {
        switch (type) {
            case "cms":
                if ("all".equals(col))
                    loadCmsList(authority);
                break;
            case "friend":
                if ("all".equals(col)) {
                    loadFriendFeed(authority, col);
                }
                break;
        }


    }

    /**
     * Written when a request starts and read in that request's callback, so it reflects the cursor
     * at request time.
     */
    boolean refreshing;

    /*获取cms信息*/
    private void loadCmsList(String column) {
        // Example: a first call with lastId "0" sends "0" and flags the page as refreshing. If the
        // response carries lastid "57", the next call sends "57" and flags its page as a follow-on
        // page.
        if (lastId.equals("0")) {
            refreshing = true;
        } else {
            refreshing = false;
        }
        NflibApi.getCmsList(column, lastId, "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int page) {
                if (code == 0) {
                    try {
                        lastId = json.getString("lastid");
                        List<ManagerInfoBean> bl = new ArrayList<>();
                        JSONArray ja = json.getJSONArray("list");
                        if (ja != null) {
                            int size = ja.size();
                            for (int i = 0; i < size; i++) {
                                ManagerInfoBean b = new ManagerInfoBean();
                                JSONObject jo = ja.getJSONObject(i);
                                // Only the first cover image is kept; an item with no images
                                // leaves infophoto unset.
                                JSONArray imgarry = jo.getJSONArray("coverimg");
                                if (imgarry != null && imgarry.size() > 0) {
                                    b.infophoto = imgarry.getString(0);
                                }
                                b.title = jo.getString("title");
                                b.readnum = jo.getString("readnum");
                                b.address = jo.getString("areaName");
                                b.id = jo.getString("id");
                                b.name = jo.getString("author");
                                b.time = jo.getString("addtime");
                                b.areacode = jo.getString("areacode");
                                b.columnid = jo.getString("columnid");
                                bl.add(b);
                            }
                        }
                        // The page is shown before the end check, so the last page still reaches
                        // the view and onNoMoreData follows it.
                        view.showInfoList(bl, refreshing);
                        if (lastId.equals("-1")) {
                            view.onNoMoreData();
                        }
                    } catch (Exception e) {
                        // Any parse failure drops the whole page and is reported as the end of
                        // data; lastId may already hold the new cursor at that point.
                        view.onNoMoreData();
                    }

                } else {
                    // A failed request is also reported as the end of data, with lastId unchanged.
                    view.onNoMoreData();
                }
            }
        });
    }

    /*获取首页动态*/
    private void loadFriendFeed(String userId, String authority) {
        if (lastId.equals("0")) {
            refreshing = true;
        } else {
            refreshing = false;
        }
        // Sends the cursor and the current session user id along with the two arguments; items
        // come back under "friends" instead of "list".
        NflibApi.getFriendFeeds(userId, lastId, UserSession.getUserId(), authority, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int page) {
                if (code == 0) {
                    try {
                        lastId = json.getString("lastid");
                        List<ManagerInfoBean> bl = new ArrayList<>();
                        JSONArray ja = json.getJSONArray("friends");
                        if (ja != null) {
                            int size = ja.size();
                            for (int i = 0; i < size; i++) {
                                ManagerInfoBean b = new ManagerInfoBean();
                                JSONObject jo = ja.getJSONObject(i);
                                // Images sit in each item's nested "content" object; an item
                                // without it sends the whole page into the catch below.
                                JSONObject jo1 = jo.getJSONObject("content");
                                JSONArray imgarry = jo1.getJSONArray("imgs");
                                if (imgarry != null && imgarry.size() > 0) {
                                    b.infophoto = imgarry.getString(0);
                                }
                                // Unlike the column list, these items also carry a label, comment
                                // and praise counts, a theme alias, the author id and the author
                                // avatar.
                                b.lable = jo.getString("classify");
                                b.title = jo.getString("textField");
                                b.readnum = jo.getString("readnum");
                                b.remarknum = jo.getString("remarknum");
                                b.praisenum = jo.getString("praisenum");
                                b.themealias = jo.getString("themealias");
                                b.address = jo.getString("address");
                                b.id = jo.getString("id");
                                b.name = jo.getString("userNick");
                                b.userid = jo.getString("userId");
                                b.time = jo.getString("timestamp");
                                b.userAvatar = jo.getString("userAvatar");
                                b.areacode = jo.getString("areacode");
                                bl.add(b);
                            }
                        }
                        view.showInfoList(bl, refreshing);
                        if (lastId.equals("-1")) {
                            view.onNoMoreData();
                        }
                    } catch (Exception e) {
                        view.onNoMoreData();
                        e.printStackTrace();
                    }
                } else {
                    view.onNoMoreData();
                }
            }
        });
    }

    public void nextPage() {
        pageNum++;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }
}
