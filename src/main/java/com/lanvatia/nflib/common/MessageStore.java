package com.lanvatia.nflib.common;

import android.content.ContentValues;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.NfMessage;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.litepal.crud.DataSupport;

/**
 * 消息缓存与管理
 */

public class MessageStore {
    private static int totalCount;

    /**
     * 添加或者更新消息
     */
    public static NfMessage addOrUpdateMessage(int count, String type, String title) {
        List<NfMessage> msgs = DataSupport.where("type=?", type).find(NfMessage.class);
        if (msgs == null || msgs.size() == 0) {
            NfMessage msg = new NfMessage();
            msg.setType(type);
            msg.setCount(count);
            msg.setTitle(title);
            msg.setTime(System.currentTimeMillis());
            msg.save();
            return msg;
        } else {
            msgs.get(0).setTime(System.currentTimeMillis());
            msgs.get(0).setCount(msgs.get(0).getCount() + count);
            msgs.get(0).setTitle(title);
            msgs.get(0).save();
            return msgs.get(0);
        }

    }

    public static void resetAllCounts() {
        // 清空消息未读数
        ContentValues values = new ContentValues();
        values.put("count", 0);
        DataSupport.updateAll(NfMessage.class, values);
        if (DeviceUtils.isBadgeCountDisabled()) {
            ShortcutBadger.removeCount(BaseApplication.getInstance());
        } else {
            ShortcutBadger.applyCount(BaseApplication.getInstance(), 0);
        }
    }

    public static void clearCount(String type) {
        NfMessage msg = findByType(type);
        if (msg != null) {
            msg.setCount(0);
            msg.save();
        }
    }

    public static int getTotalCount() {
        if (StringUtils.isEmpty(UserSession.getUserId())) return 0;
        List<NfMessage> msg = DataSupport.findAll(NfMessage.class);
        int ret = 0;
        for (int i = 0; i < msg.size(); i++) {
            ret += msg.get(i).getCount();
        }
        return ret;

    }

    public static NfMessage findByType(String type) {
        List<NfMessage> msgs = DataSupport.where("type=?", type).find(NfMessage.class);
        if (msgs != null && msgs.size() > 0) {
            return msgs.get(0);
        } else {
            return null;
        }
    }

    public static int getCountByType(String type) {
        List<NfMessage> msgs = DataSupport.select("count").where("type=?", type).find(NfMessage.class);
        if (msgs != null && msgs.size() > 0) {
            return msgs.get(0).getCount();
        } else {
            return 0;
        }
    }

    public static String getTitleByType(String type) {
        List<NfMessage> msgs = DataSupport.select("title").where("type=?", type).find(NfMessage.class);
        if (msgs != null && msgs.size() > 0) {
            return msgs.get(0).getTitle();
        } else {
            return "还没有新消息哦";
        }
    }

    public static Observable<Integer> observeTotalCount() {
       return Observable.create(new ObservableOnSubscribe<Integer>() {
           @Override
           public void subscribe(ObservableEmitter<Integer> noticeEmitter) throws Exception {
               if (StringUtils.isEmpty(UserSession.getUserId())) {
                   noticeEmitter.onNext(0);
                   return;
               }
               List<NfMessage> msg = DataSupport.findAll(NfMessage.class);
               int ret = 0;
               for (int i = 0; i < msg.size(); i++) {
                   ret += msg.get(i).getCount();
               }
               if (!DeviceUtils.isBadgeCountDisabled()) {
                   ShortcutBadger.applyCount(BaseApplication.getInstance(), ret);
               }
               noticeEmitter.onNext(ret);
           }
       }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static int syncTotalCount(){
        if (StringUtils.isEmpty(UserSession.getUserId())) return 0;
        List<NfMessage> msg = DataSupport.findAll(NfMessage.class);
        int ret = 0;
        for (int i = 0; i < msg.size(); i++) {
            ret += msg.get(i).getCount();
        }
        if (!DeviceUtils.isBadgeCountDisabled()) {
            ShortcutBadger.applyCount(BaseApplication.getInstance(), ret);
        }
        return ret;
    }

}
