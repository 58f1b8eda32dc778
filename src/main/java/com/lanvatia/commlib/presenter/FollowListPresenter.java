/*
 * Pages a video feed into a list owned by a VideoListActivity, taking it either from the general
 * friend feed or from the user's followed feed, using a lastId cursor. The constructor reads the
 * starting item, the pinned flag, the cursor and the classify code from the launching Intent, and
 * loadByType picks the feed. Each response callback appends filtered beans to the shared list,
 * then calls activity.onDataLoaded. filterWatched drops items from blocked users and videos
 * watched within three days, and prunes older watch records from preferences. release stops all
 * videos and empties the list.
 */
package com.lanvatia.commlib.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.jzvd.Jzvd;

import com.lanvatia.commlib.common.view.activity.VideoListActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowListPresenter {

    /**
     * Receives selectTab and onDataLoaded calls from the response callbacks.
     */
    VideoListActivity activity;

    /**
     * True until the first successful response; release resets the cursor only once this is false.
     */
    private boolean loading = true;

    /**
     * Paging cursor sent with each request and replaced by the response's lastid. "0" starts from
     * the beginning, and "-1" or empty means no more pages (see hasMore).
     */
    private String lastId = "0";

    private FriendListBean model;

    /**
     * The caller's list itself, not a copy. Responses append to it in place and release clears it,
     * so the activity sees every change directly.
     */
    List<FriendListBean> followedList;

    /**
     * Null until setCategory is called; only loadFollowed sends it.
     */
    private String category;

    //是否只请求置顶的
    private boolean isTopFlag;
    private static final String PLAN_CODE = "cunzhuangguihua";

    private String classifyCode;
    /**
     * Without a FriendListBean under "model", model stays null, the pinned flag stays false and
     * lastId stays "0". classifyCode is null when its extra is absent.
     */
    public FollowListPresenter(Intent intent, VideoListActivity activity, List<FriendListBean> friendBeans) {
        this.activity = activity;
        this.followedList = friendBeans;
        if (intent.getSerializableExtra("model") != null) {
            model = (FriendListBean) intent.getSerializableExtra("model");
            isTopFlag = (model.isHot == 1);
            //如果是置顶.最后一个ID置为0加载全部。不然加载对应置顶视频之后的数据
            if (!isTopFlag && intent.getStringExtra("lastid") != null) {
                lastId = intent.getStringExtra("lastid");
            }
        }
        classifyCode = intent.getStringExtra("classifycode");
    }

    /**
     * Example: lastId "120" gives true, while "-1", "" or null give false.
     */
    public boolean hasMore() {
        if (StringUtils.isEmpty(lastId)) {
            return false;
        }
        return !"-1".equals(lastId);
    }

    /**
     * Index 0 loads the general feed and 1 the followed feed; any other value does nothing.
     */
    public void loadByType(int index) {
        switch (index) {
            case 0:
                loadFriends();
                break;
            case 1:
                //关注
                loadFollowed();
                break;
        }
    }

    //移除近期已看过的视频,并清除过期的观看记录
    protected void filterWatched(List<FriendListBean> watched) {
        // Mutates the given list in place. For each bean, the stored records with a matching id
        // are checked. One younger than 3 days (259,200,000 ms) drops the bean, and older ones are
        // collected as expired. Example: a bean whose only record is 4 days old is kept, and that
        // record is deleted from storage.
        List<FriendListBean> needRemove = new ArrayList<>();
        List<JSONObject> expiredVideo = new ArrayList<>();
        // Runs for any non-empty page, with or without watch history, so items from blocked users
        // are always removed.
        if (!watched.isEmpty()) {
            JSONArray videos = PreferenceHelper.getInstance().getReadVideos();
            for (FriendListBean bean : watched) {
                // Items from blocked users are dropped without consulting the watch history.
                if (ValidUtils.isBlockedUser(bean.userId)) {
                    needRemove.add(bean);
                } else {
                    boolean locked = false;
                    for (int i = 0; i < videos.size(); i++) {
                        JSONObject jo = videos.getJSONObject(i);
                        if (bean.id.equals(jo.getString("id"))) {
                            if (System.currentTimeMillis() - jo.getLong("time") < 1000L * 60 * 60 * 24 * 3) {
                                locked = true;
                                // The break stops the scan at the first recent record, so later
                                // records for the same id are neither checked nor pruned.
                                break;
                            }
                            expiredVideo.add(jo);
                        }
                    }
                    if (locked) {
                        needRemove.add(bean);
                    }
                }
            }
            // Expired records are removed and the history is written back for every non-empty
            // page, even when nothing changed.
            videos.removeAll(expiredVideo);
            PreferenceHelper.getInstance().setReadVideos(videos.toJSONString());
            watched.removeAll(needRemove);
        }
    }

    /**
     * On responseCode 0 the cursor advances and the page is appended. On any other code, or on an
     * exception, nothing is added, but onDataLoaded is still called.
     */
    public void loadFriends() {
        NflibApi.getFriendList(lastId, isTopFlag, classifyCode,"", new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errorMessage, int requestId) {
                try {
                    if (responseCode == 0) {
                        lastId = result.getString("lastid");
                        JSON friendsArray = result.getJSONArray("friends");
                        // Adds the launching item before this page's beans unless the list already
                        // contains it, as judged by FriendListBean equality, so later pages do not
                        // add it again.
                        if (model != null && !followedList.contains(model)) {
                            followedList.add(model);
                        }
                        if (friendsArray != null) {
                            List<FriendListBean> list = JSON.parseArray(friendsArray.toJSONString(), FriendListBean.class);
                            //判断到置顶时,如果置顶在列表中,将其移除,其后列表加入followedList,否则直接加入followedList
                            if (isTopFlag) {
                                // Finds the last index whose id matches the pinned item, because
                                // the loop does not break. Example: with 5 beans and a match at
                                // index 2, subList(3, 5) keeps the last 2. A match at 0 removes
                                // just that bean, and no match keeps all of them.
                                int i = -1;
                                for (int m = 0; m < list.size(); m++) {
                                    FriendListBean bean = list.get(m);
                                    if (bean.id.equals(model.id)) {
                                        i = m;
                                    }
                                }
                                if (i == 0) {
                                    list.remove(0);
                                } else if (i != -1) {
                                    list = list.subList(i + 1,list.size());
                                }
                            }
                            filterWatched(list);
                            followedList.addAll(list);
                        }
                        loading = false;
                        // When the pinned request returns no friends array, the flag is cleared
                        // and the cursor reset, so the ordinary feed is fetched from the start
                        // instead.
                        if (isTopFlag && friendsArray == null) {
                            isTopFlag = false;
                            lastId = "0";
                            loadFriends();
                        }
                    }
                    activity.onDataLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.onDataLoaded();
                }
            }
        });
    }

    public void loadFollowed() {
        // Requests the followed videos for the session user and the current category, starting
        // from the lastId cursor.
        NflibApi.getFocusFriends(UserSession.getUserId(), category, lastId, "", new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errorMessage, int id) {
                try {
                    if (responseCode == 0) {
                        loading = false;
                        lastId = result.getString("lastid");
                        JSON friendsArray = result.getJSONArray("friends");
                        if (friendsArray != null) {
                            List<FriendListBean> list = JSON.parseArray(friendsArray.toJSONString(), FriendListBean.class);
                            filterWatched(list);
                            followedList.addAll(list);
                        }
                    }
                    // Runs after any response, failures included. If the shared list is still
                    // empty, the activity switches to tab 0 and the general feed loads from the
                    // start, and that feed's own callback calls onDataLoaded.
                    if (followedList.size() == 0) {
                        ToastUtils.show("关注列表暂无数据");
                        lastId = "0";
                        activity.selectTab(0);
                        loadFriends();
                    } else {
                        activity.onDataLoaded();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.onDataLoaded();
                }
            }
        });
    }

    public void release() {
        // Until a response has succeeded, the cursor is left as it was, for example a lastid taken
        // from the Intent.
        if (!loading) {
            lastId = "0";
        }
        // Stops every Jzvd player before the backing list is emptied.
        Jzvd.releaseAllVideos();
        followedList.clear();
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
