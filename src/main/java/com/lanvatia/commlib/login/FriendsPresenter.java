/*
 * Loads the four kinds of user list a friends screen shows, and changes the follow state of one
 * row. Each loader calls one server endpoint and passes the result to showFriends with a kind
 * number: 1 for the featured accounts, 2 for follows, 3 for fans and 4 for the user's own friends.
 * Featured-account and own-friend responses arrive in other models and are converted into
 * FriendsBean first. Follow and unfollow replies refer to the row by the position passed in, which
 * the view receives as it was given. Every failed request shows the server message as a toast.
 */
package com.lanvatia.commlib.login;

import com.lanvatia.commlib.login.contract.FriendsContract;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.commlib.user.model.MyUserBean;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FriendsPresenter implements FriendsContract.Presenter {
    private FriendsContract.View2 view;

    public FriendsPresenter(FriendsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The server gets followId first and userId second, the same order followUser uses. With tag 1
     * the row is removed from the view; any other tag keeps the row and sets its state to 2, while
     * followUser sets 1.
     */
    @Override
    public void changeFollowState(int tag, String userId, String followId, final int position) {
        NflibApi.cancelFollow(followId, userId, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject data, String msg, int page) {
                if (code == 0) {
                    if (view != null) {
                        if (tag == 1) {
                            view.removeItem(position);
                        } else {
                            view.updateFollowState(2, position);
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void loadFollowList(String userId, int pageNum, int pageSize) {
        // The response already is a FriendsBean, so it goes to the view unchanged as kind 2.
        NflibApi.getFollowList(userId, pageNum, pageSize, new NetTypedCallback<FriendsBean>() {
            @Override
            public void onResult(int code, FriendsBean data, String msg, int page) {
                if (code == 0) {
                    if (view != null) {
                        view.showFriends(data, 2);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Second argument to StringUtils.subAreaCode when the session area id is cut for the
     * featured-account query.
     */
    private final static int DITY = 1;

    @Override
    public void loadVipAccounts(String userId, int pageNum, int pageSize) {
        // A single label is sent, together with the page arguments, two true flags and a fixed
        // string.
        ArrayList<String> vipLabels = new ArrayList<>();
        vipLabels.add("guanfangzhanghao");
        ResumeApi.getVipAccounts(StringUtils.subAreaCode(UserSession.getAreaId(), DITY), vipLabels, pageNum, pageSize, true, true, "huoyuezhixing", new NetTypedCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount data, String msg, int page) {
                if (code == 0) {
                    // Conversion runs inside the try, so a response that fails to convert is only
                    // printed and the view is not updated.
                    try {
                        if (view != null) {
                            view.showFriends(convertVipAccount(data), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Copies the totals and maps each account to a Friend: name, mobile, id and area name, the
     * first head image as the avatar, and the followed flag turned into text. A null list throws,
     * which the caller catches.
     */
    FriendsBean convertVipAccount(VipAccount data) {
        FriendsBean mBean = new FriendsBean();
        mBean.total = data.total;
        mBean.totalpage = data.totalpage;
        mBean.list = new ArrayList<>();
        List<VipAccount.ListBean> list = data.list;
        for (int i = 0; i < list.size(); i++) {
            VipAccount.ListBean b = list.get(i);
            FriendsBean.Friend f = new FriendsBean.Friend();
            f.userNick = b.name;
            f.tel = b.mobile;
            f.userId = b.userid;
            f.homeareaname = b.areaname;
            List<String> h = b.headimg;
            if (h != null && h.size() > 0) {
                f.userAvatar = b.headimg.get(0);
            }
            f.isfollow = String.valueOf(b.isfollowed);
            mBean.list.add(f);
        }
        return mBean;
    }

    /**
     * Same flow as loadFollowList, with kind 3.
     */
    @Override
    public void loadFansList(String userId, int pageNum, int pageSize) {
        NflibApi.getFansList(userId, pageNum, pageSize, new NetTypedCallback<FriendsBean>() {
            @Override
            public void onResult(int code, FriendsBean data, String msg, int page) {
                if (code == 0) {
                    if (view != null) {
                        view.showFriends(data, 3);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void loadMyFriends(String userId, int pageNum, int pageSize) {
        // Only the page number and size are sent, both as strings; userId is not part of this
        // request.
        ResumeApi.getMyFriends(String.valueOf(pageNum), String.valueOf(pageSize), new NetTypedCallback<MyUserBean>() {
            @Override
            public void onResult(int code, MyUserBean data, String msg, int page) {
                if (code == 0) {
                    try {
                        if (view != null) {
                            view.showFriends(convertUserBean(data), 4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    FriendsBean convertUserBean(MyUserBean data) {
        FriendsBean mBean = new FriendsBean();
        mBean.total = data.total;
        // totalpage is cast to int to fit FriendsBean; unlike the featured-account conversion, the
        // avatar and follow flag are copied as they are.
        mBean.totalpage = (int) data.totalpage;
        mBean.list = new ArrayList<>();
        List<MyUserBean.User> list = data.list;
        for (int i = 0; i < list.size(); i++) {
            MyUserBean.User b = list.get(i);
            FriendsBean.Friend f = new FriendsBean.Friend();
            f.userNick = b.name;
            f.tel = b.mobile;
            f.userId = b.id;
            f.userAvatar = b.avatar;
            f.isfollow = b.isfollow;
            mBean.list.add(f);
        }
        return mBean;
    }

    @Override
    public void followUser(String userId, String followId, final int position) {
        // On success the row at position gets state 1; the view call is skipped if the view is
        // null, but a failure toast is still shown.
        NflibApi.follow(followId, userId, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject data, String msg, int page) {
                if (code == 0) {
                    if (view != null) {
                        view.updateFollowState(1, position);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
