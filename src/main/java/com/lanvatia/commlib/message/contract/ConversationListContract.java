package com.lanvatia.commlib.message.contract;

import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 会话列表
 */
public interface ConversationListContract {
    interface ConversationListView extends PresenterOwner {
        void refreshConversations();

        SingleTypeAdapter<Conversation> getAdapter();
    }
}
