package com.lanvatia.wubacountry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import android.view.View;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.chat.activity.ConversationListActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P02.4: the private-message list (/im/list) shows the IM conversation list under its header; the
 * conversation list (会话列表) reads the IM client's conversations and says when there are none.
 */
@RunWith(StandIn.class)
public class ChatTest {

    @Test
    public void privateMessagesShowTheConversationList() {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        HeaderView header = activity.findViewById(R.id.header);
        assertEquals("私信", ((TextView) header.findViewById(R.id.txt_header_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.conversation_list) instanceof TUIConversationFragment);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.conversation_list).getView());
    }

    @Test
    public void conversationListSaysWhenThereAreNone() {
        com.lanvatia.commlib.chat.view.activity.ConversationListActivity activity =
                Robolectric.buildActivity(com.lanvatia.commlib.chat.view.activity.ConversationListActivity.class).setup().get();
        NFEmptyView empty = activity.findViewById(com.lanvatia.commlib.R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无会话~", ((TextView) empty.getChildAt(0)).getText().toString());
    }
}
