/*
 * Loads a paged feed of friend videos for tab pages, caches the tab definitions, and loads banners
 * for the "all" tab. Two cursors are kept. allCursor drives loadTabs, which calls itself until at
 * least five items are held or no cursor remains, and then hands over to saveTabs; cursor drives
 * saveTabs and loadFocusFriends. A cursor of "0" means the first page, on which the shared friends
 * list is cleared before new items are added. reload resets both cursors and chooses a path by
 * currentCode, loadMore continues it, and every page passes through filterFriends before it is
 * appended.
 */
package com.lanvatia.commlib.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.footprint.TabConfigManager;
import com.lanvatia.commlib.mvp.contract.TabContract;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TabConfigModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ValidUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListPresenter2 implements TabContract.FriendListContract {

    /**
     * The cursors hold the server's lastid, with "0" marking the first page; currentCode is the
     * selected tab code, where "all" and "focus" take their own paths.
     */
    private String cursor = "0",
            allCursor = "0",
            currentCode;

    /**
     * 数据列表
     */
    private List<FriendListBean> friends = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    /**
     * 分页的大小
     */
    private int pageSize = 10;
    /**
     * Set to false when a page comes back with an empty lastid; the friends in such a page are not
     * added.
     */
    private boolean hasMore = true;
    private TabContract.TabView view;

    private List<TabConfigModel> tabs = new ArrayList<>();

    public FriendListPresenter2(TabContract.TabView view) {
        this.view = view;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
    }

    public void loadFocusFriends() {
        // The area code is passed through StringUtils.toLevelAreaCode with level 2 before it is
        // sent.
        NflibApi.getFocusFriends(UserSession.getUserId(), StringUtils.toLevelAreaCode(UserSession.getAreaId(), 2),
                cursor, "", new NetCallback() {
                    @Override
                    public void onResponse(int errCode, JSONObject data, String backMsg, int id) {
                        if (errCode == 0) {
                            // Clearing happens only on the first page, so later pages append to
                            // the list.
                            if ("0".equals(cursor))
                                friends.clear();
                            if (TextUtils.isEmpty(data.getString("lastid"))) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                                cursor = data.getString("lastid");
                                List<FriendListBean> friendListBeans = JSON.parseArray(data.getJSONArray("friends").toJSONString(),
                                        FriendListBean.class);
                                filterFriends(friendListBeans);
                                friends.addAll(friendListBeans);
                            }
                        }
                        // The view is re-enabled whatever errCode was.
                        view.setTabsEnabled(true);
                    }
                });
    }
    /**
     * 过滤社员视频
     */
    protected void filterFriends(List<FriendListBean> allFriends) {
        // filterss gathers feed items to drop and filters gathers stored read-video entries to
        // delete; the list passed in is changed in place.
        List<FriendListBean> filterss = new ArrayList<>();
        List<JSONObject> filters = new ArrayList<>();
        if (!allFriends.isEmpty()) {
            JSONArray videos = PreferenceHelper.getInstance().getReadVideos();
            for (FriendListBean item : allFriends) {

                // Blocked users are dropped without checking their read history.
                if (ValidUtils.isBlockedUser(item.userId)) {
                    filterss.add(item);
                    continue;
                }
                boolean needFilter = false;
                for (int i = 0; i < videos.size(); i++) {
                    JSONObject videoItem = videos.getJSONObject(i);
                    if (item.id.equals(videoItem.getString("id"))) {
                        // An entry counts as recent while now minus its time is below 259200000 (three days in ms).
                        // Older matching entries are collected and removed from storage below.
                        if (System.currentTimeMillis() - videoItem.getLong("time") < 259200L * 1000L) {
                            needFilter = true;
                            break;
                        } else {
                            filters.add(videoItem);
                        }
                    }
                }
                // An item is dropped only when a matching read entry is still recent; an expired
                // match alone does not drop it.
                if (needFilter)
                    filterss.add(item);
            }
            // The read list is written back after every non-empty batch, even when no entry
            // expired.
            videos.removeAll(filters);
            PreferenceHelper.getInstance().setReadVideos(videos.toJSONString());
            //移除全部过滤的数据
            allFriends.removeAll(filterss);
        }
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public List<FriendListBean> getFriends() {
        return friends;
    }

    public List<TabConfigModel> getTabs() {
        return tabs;
    }

    /**
     * 如果数据小于5条，那么就分页加载
     */
    @Override
    public synchronized void loadTabs() {
        // The true flag selects the request paged by allCursor; saveTabs sends false with cursor
        // instead.
        NflibApi.getFriendList(allCursor, true, currentCode, "", new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject data, String backMsg, int id) {
                if (errCode == 0) {
                    if ("0".equals(allCursor))
                        friends.clear();

                    // allCursor takes lastid before the size check below, so an empty lastid stops
                    // the recursion.
                    allCursor = data.getString("lastid");
                    if (data.getJSONArray("friends") != null) {
                        List<FriendListBean> friendListBeans = JSON.parseArray(data.getString("friends"),
                                FriendListBean.class);
                        filterFriends(friendListBeans);
                        friends.addAll(friendListBeans);
                        // Example: a first page that keeps 3 items after filtering and returns
                        // lastid "x" calls loadTabs again with "x"; once 5 or more items are held,
                        // or lastid is empty, saveTabs is called and pages on with the separate
                        // cursor.
                        if (friends.size() < 5 && !TextUtils.isEmpty(allCursor)) {
                            loadTabs();
                        } else {
                            saveTabs();
                        }
                    } else {
                        saveTabs();
                    }
                    // Reached only when errCode is 0, whereas the other two loaders call
                    // setTabsEnabled(true) after every answer.
                    view.setTabsEnabled(false);
                }
            }
        });
    }


    @SuppressWarnings("unchecked")
    @Override
    public void loadTabConfig() {
        // Tabs stored locally under type 100 are shown at once; the dictionary request below
        // refreshes that store in either case.
        final List<TabConfigModel> localTabs = TabConfigManager.getInstance().querySelected(100);
        /**
         * 先加载数据库里的缓存数据，第一个Tab设为默认选中
         */
        if (localTabs != null && !localTabs.isEmpty()) {
            /**
             * 加全部和关注两个默认的标签
             * 添加全部，并加载数据
             */
            tabs.clear();
            // initTabs puts "all" and then "focus" first, so currentCode becomes "all" here.
            initTabs();
            tabs.addAll(localTabs);
            currentCode = tabs.get(0).code;
            view.showTabs(tabs);
        }
        NflibApi.getDictionary("zuimeijiaxiang_classify", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian data, String backMsg, int id) {
                if (code == 0) {
                    List<TabConfigModel> zuiMeis = TabConfigModel.converList(data.result);
                    // Fetched tabs reach the view only when there were no local tabs; otherwise
                    // they are only stored and show up on a later call.
                    if (localTabs == null || localTabs.isEmpty()) {
                        /**
                         * 加全部和关注两个默认的标签
                         */
                        tabs.clear();
                        initTabs();
                        tabs.addAll(zuiMeis);
                        currentCode = tabs.get(0).code;
                        view.showTabs(tabs);
                    }

                    TabConfigManager.getInstance().saveTabs(zuiMeis, 100);

                }
            }
        });

    }

    public boolean hasMore() {
        return hasMore;
    }


    /**
     * True once a saveTabs or loadFocusFriends page has moved the cursor past the first page.
     */
    public boolean hasCursor() {
        return !cursor.equals("0");
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    @Override
    public void selectDefaultTab() {
        // Banners are replaced only when the answer holds a non-empty adverts array; an empty one
        // keeps the old banners, and the view is notified on any code 0.
        CommentApi.getBanners(UserSession.getAreaId(), ApiUrls.websiteCode,
                "slider", "yicunvideo", new NetCallback(true) {
                    @Override
                    public void onResponse(int code, JSONObject data, String desc, int id) {
                        if (code == 0) {
                            JSONArray banArray = data.getJSONArray("adverts");
                            if (banArray != null && banArray.size() > 0) {
                                List<BannerBean> allscrolls = JSON.parseArray(banArray.toJSONString(), BannerBean.class);

                                banners.clear();
                                banners.addAll(allscrolls);
                            }
                            view.showTabLoading();
                        }
                    }
                });
    }

    public void reload() {
        allCursor = "0";
        cursor = "0";
        // Only the "all" tab loads banners, while other tabs clear them; currentCode must be set,
        // as equals is called on it.
        if ("all".equals(currentCode)) {
            //轮播图加载
            selectDefaultTab();
            loadTabs();
        } else {
            banners.clear();
            if (currentCode.equals("focus")) {
                loadFocusFriends();
            } else {
                loadTabs();
            }
        }
    }

    public void loadMore() {
        //如果是关注
        if (currentCode.equals("focus")) {
            loadFocusFriends();
        } else {
            // Tabs other than "focus" continue through saveTabs with cursor, not through loadTabs.
            saveTabs();
        }
    }

    @Override
    public void saveTabs() {
        NflibApi.getFriendList(cursor, false, currentCode, "", new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject data, String backMsg, int id) {
                if (errCode == 0) {
                    // Only the focus tab clears the list on the first page here; for other tabs
                    // loadTabs has already cleared and filled it, and this page is appended.
                    if ("focus".equals(currentCode) && "0".equals(cursor))
                        friends.clear();

                    if (TextUtils.isEmpty(data.getString("lastid"))) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        cursor = data.getString("lastid");
                        List<FriendListBean> friendListBeans = JSON.parseArray(data.getJSONArray("friends").toJSONString(),
                                FriendListBean.class);
                        filterFriends(friendListBeans);
                        friends.addAll(friendListBeans);
                    }
                }
                view.setTabsEnabled(true);
            }
        });
    }


    /**
     * Called right after tabs.clear() in loadTabConfig, so the two fixed tabs always come first in
     * the list.
     */
    protected void initTabs() {
        // 全部和关注是手动添加到列表中的。
        TabConfigModel tabConfigModel = new TabConfigModel();
        tabConfigModel.name = "全部";
        tabConfigModel.code = "all";

        TabConfigModel focusTabConfig = new TabConfigModel();
        focusTabConfig.name = "关注";
        focusTabConfig.code = "focus";
        tabs.add(tabConfigModel);
        tabs.add(focusTabConfig);

    }
}
