/*
 * Loads and edits the message center list: loadZone fetches home messages, then always calls
 * requestPage, which fetches the next page of the server list and appends it to messages. The view
 * reads that same list through getMessages and is told to redraw after each request. loadZonePage
 * deletes one entry on the server, then removes it locally.
 */
package com.lanvatia.commlib.common.view.activity;

import com.lanvatia.commlib.common.model.HomeMsgModel;
import com.lanvatia.commlib.common.model.MsgListModel;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.mvp.contract.ZoneContract;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageCenterPresenter implements ZoneContract.FollowPresenter {


    private ZoneContract.FollowView view;

    /**
     * messages is the shown list, with home messages first; homeMessages keeps the last home
     * result so it can be added again on reload.
     */
    private List<HomeMsgModel> messages, homeMessages;
    private int page = 1;
    private int pageSize = 20;
    private int totalPages = 1;

    public MessageCenterPresenter(ZoneContract.FollowView v) {
        messages = new ArrayList<>();
        homeMessages = new ArrayList<>();
        view = v;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void loadZonePage(final int position) {
        // messages.get throws if position is out of range; on success the same index is removed
        // and a MessageDotEvent is posted.
        final List<String> idList = Collections.singletonList(messages.get(position).getId());
        NflibApi.deleteByIds(idList, new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject jsonObject, String msg, int id) {
                if (0 == responseCode) {
                    messages.remove(position);
                    EventBusUtils.post(new MessageDotEvent());
                    view.showZonePage(position);
                }
            }
        });
    }

    @Override
    public void loadZone() {
        ResumeApi.loadHomeMessages(new NetTypedCallback<MsgListModel>() {
            @Override
            public void onResult(int responseCode, MsgListModel t, String msg, int id) {
                if (0 == responseCode) {
                    homeMessages.clear();
                    homeMessages.addAll(t.converToHomeMsg());
                }
                // Runs even when the home request fails, in which case the previous homeMessages
                // are reused.
                requestPage();
            }
        });
    }

    public boolean hasNextPage() {
        // page is one past the last loaded page: with totalpage 3 this is still true after page 2
        // (page is 3) and false after page 3 (page is 4).
        return page <= totalPages;
    }

    /**
     * 消息中心列表
     */
    public void requestPage() {
        ResumeApi.loadMessageCenterList(0, "atme", UserSession.getUserId(), page + "", "party", pageSize + "", new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject jsonObject, String errormsg, int requestId) {
                if (0 == responseCode) {
                    // totalPages still holds the previous response's value, which starts at 1, so
                    // this reset runs on the first load and after any response that reported one
                    // page.
                    if (totalPages == 1) {
                        messages.clear();
                        messages.addAll(homeMessages);
                    }
                    MessageCenterDetailInfo messageCenterDetailInfo = jsonObject.toJavaObject(MessageCenterDetailInfo.class);
                    if (null != messageCenterDetailInfo.list && !messageCenterDetailInfo.list.isEmpty()) {
                        HomeMsgModel msgModel;
                        for (MessageCenterDetailInfo.ListBean msgBean : messageCenterDetailInfo.list) {
                            msgModel = new HomeMsgModel(msgBean.id, msgBean.type, msgBean.infoid, msgBean.title,
                                    msgBean.messagebody, msgBean.type, msgBean.addtime);
                            messages.add(msgModel);
                        }
                    }
                    totalPages = jsonObject.getIntValue("totalpage");
                    page++;
                }
                // Called on failure too; page and totalPages then stay unchanged, so the same page
                // is asked for next time.
                view.showZone();

            }
        });
    }

    public List<HomeMsgModel> getMessages() {
        return messages;
    }
}
