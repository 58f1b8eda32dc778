package com.lanvatia.nflib.common;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.user.model.FocusEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user can do with a post of the feed: report it, follow or stop following its author,
 * block the author, hide the post, delete an own post.
 */
public class FriendActions {
    public static final int TIP_OFF = 101, FOLLOW = 102, UNFOLLOW = 103, BLOCK = 104, SHIELD = 105, REPORT = 108, DELETE = 109;

    /**
     * The actions that fit the post, as a menu; the one picked goes to the listener.
     */
    public static void showMenu(Activity activity, FriendListBean item, ItemActionListener listener) {
        List<String> names = new ArrayList<>();
        final List<Integer> actions = new ArrayList<>();
        if (UserSession.getUserId().equals(item.userId)) {
            names.add("删除");
            actions.add(DELETE);
        } else {
            names.add(item.isfollow == 1 ? "取消关注" : "关注");
            actions.add(item.isfollow == 1 ? UNFOLLOW : FOLLOW);
            names.add("举报");
            actions.add(TIP_OFF);
            names.add("屏蔽此条");
            actions.add(SHIELD);
            names.add("拉黑作者");
            actions.add(BLOCK);
        }
        BottomDialog dialog = BottomDialog.newInstance("", names.toArray(new String[0]));
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "friend_actions");
        dialog.setListener(position -> listener.onItemAction(actions.get(position), item));
    }

    public static void report(Activity activity, FriendListBean item) {
        TimePickerHelper.openReport(activity, "beautyvillage_tip_off", item.id, "3");
    }

    public static void follow(final FriendListBean item) {
        NflibApi.follow(item.userId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                if (code == 0) {
                    item.isfollow = 1;
                    EventBusUtils.post(new FocusEvent(1));
                }
                ToastUtils.show(code == 0 ? "关注成功" : msg);
            }
        });
    }

    public static void unfollow(final FriendListBean item) {
        NflibApi.unfollow(item.userId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                if (code == 0) {
                    item.isfollow = 0;
                    EventBusUtils.post(new FocusEvent(0));
                }
                ToastUtils.show(code == 0 ? "已取消关注" : msg);
            }
        });
    }

    public static void showShieldDialog(Activity activity, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity, 1);
        dialog.setTitleText("提示");
        dialog.setMessageText("拉黑后将看不到此人发布的内容");
        dialog.setConfirmButton("确定", listener);
        dialog.show();
    }

    /**
     * The post is hidden from the user.
     */
    public static void shield(Activity activity, FriendListBean item, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circleid", item.id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "friend/shield.html", HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * The user's own post is deleted.
     */
    public static void delete(Activity activity, FriendListBean item, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", item.id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "friend/video/delete.html", HttpHelper.buildSignedJson(params), callback);
    }
}
