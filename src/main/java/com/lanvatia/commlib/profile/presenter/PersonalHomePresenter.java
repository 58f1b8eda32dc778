package com.lanvatia.commlib.profile.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.profile.contract.PersonalHomeContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's home page: profile, jobs, counts, follow state, and the user's message board (the post
 * of theme "gerenjianjie") with the messages left on it.
 */
public class PersonalHomePresenter {
    private static final String BOARD_THEME = "gerenjianjie";
    private final PersonalHomeContract.View view;
    private final List<MechanismBean> mechanismList = new ArrayList<>();
    private final List<FriendListBean.CommentListBean> commentList = new ArrayList<>();
    private FriendListBean messageBoard;
    private String chatUser;

    public PersonalHomePresenter(PersonalHomeContract.View view) {
        this.view = view;
    }

    public List<MechanismBean> getMechanismList() {
        return mechanismList;
    }

    public List<FriendListBean.CommentListBean> getCommentList() {
        return commentList;
    }

    public FriendListBean getMessageBoard() {
        return messageBoard;
    }

    /**
     * The IM id of the page's user.
     */
    public String getChatUser() {
        return chatUser;
    }

    public void loadUserInfo(final String userId) {
        NflibApi.getUserInfo(userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0 || data.getJSONObject("user") == null) {
                    return;
                }
                JSONObject user = data.getJSONObject("user");
                chatUser = user.getString("id");
                String name = StringUtils.isEmpty(user.getString("realname")) ? user.getString("username") : user.getString("realname");
                view.showUserInfo(name, user.getString("address"), user.getString("headimg"), user.getString("work"));
            }
        });
    }

    /**
     * Jobs in the village organisations, party membership and real-name state.
     */
    public void loadMoreInfo(String userId) {
        NflibApi.getUserStatus(userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0 || data.isEmpty()) {
                    return;
                }
                mechanismList.clear();
                String mechanism = data.getString("mechanism");
                if (!StringUtils.isEmpty(mechanism)) {
                    mechanismList.addAll(JSON.parseArray(mechanism, MechanismBean.class));
                }
                view.showMechanisms();
                view.showPartyMember(data.getIntValue("isPartyMember"));
                view.showAuthentication(data.getIntValue("isvalid"));
            }
        });
    }

    public void loadFocusCount(String userId) {
        NflibApi.getPagedItems(userId, 1, 1, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.showFocusCount(code == 0 ? data.getIntValue("total") : 0);
            }
        });
    }

    public void loadFansCount(String userId) {
        NflibApi.getPagedList(userId, 1, 1, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.showFansCount(code == 0 ? data.getIntValue("total") : 0, 0);
            }
        });
    }

    public void loadFocusStatus(String userId) {
        NflibApi.checkFollow(UserSession.getUserId(), userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    view.showFocusStatus(String.valueOf(data.getIntValue("isfollow")));
                }
            }
        });
    }

    public void follow(String userId) {
        NflibApi.follow(userId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    view.showFocusStatus("1");
                    view.showFansCount(0, 1);
                } else {
                    view.showFocusStatus("0");
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void unfollow(String userId) {
        NflibApi.unfollow(userId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    view.showFocusStatus("0");
                    view.showFansCount(0, -1);
                } else {
                    view.showFocusStatus("1");
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * The activity score; it changes with what the user posts and comments.
     */
    public void loadTabData(String userId) {
        ResumeApi.getActiveScore(userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.showActiveValue(code == 0 ? data.getIntValue("score") : 0);
            }
        });
    }

    public void loadMessageBoard(String userId) {
        requestMessageBoard(userId, -1);
    }

    /**
     * Finds the user's board; a type of 0 or 1 then tells the screen to open it.
     */
    public void requestMessageBoard(String userId, final int type) {
        NflibApi.getUserPublishPage(BOARD_THEME, "0", userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray boards = code == 0 ? data.getJSONArray("friends") : null;
                if (boards == null || boards.isEmpty()) {
                    return;
                }
                messageBoard = boards.getObject(0, FriendListBean.class);
                if (type >= 0) {
                    view.onMessageBoardLoaded(messageBoard.id, type);
                }
            }
        });
    }

    /**
     * The messages left on the user's board.
     */
    public void loadCommentList(String userId) {
        NflibApi.getUserPublishPage(BOARD_THEME, "0", userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray boards = code == 0 ? data.getJSONArray("friends") : null;
                if (boards == null || boards.isEmpty()) {
                    view.showCommentList(null);
                    return;
                }
                final FriendListBean board = boards.getObject(0, FriendListBean.class);
                NflibApi.getRegionPage(board.id, "0", "20", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        commentList.clear();
                        if (code == 0 && data.getJSONArray("list") != null) {
                            commentList.addAll(data.getJSONArray("list").toJavaList(FriendListBean.CommentListBean.class));
                        }
                        board.commentList = commentList;
                        view.showCommentList(board);
                    }
                });
            }
        });
    }
}
