package com.lanvatia.commlib.message.presenter;

import com.lanvatia.commlib.message.contract.ConversationListContract;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

/**
 * The user's IM conversations, read from the IM client.
 */
public class ConversationPresenter {
    private ConversationListContract.ConversationListView view;
    private final List<Conversation> conversations = new ArrayList<>();

    public ConversationPresenter(ConversationListContract.ConversationListView view) {
        this.view = view;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public void loadConversations() {
        conversations.clear();
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            conversations.addAll(list);
        }
        if (view != null) {
            view.refreshConversations();
        }
    }

    public void reload() {
        loadConversations();
    }

    public void onDestroy() {
        view = null;
    }
}
