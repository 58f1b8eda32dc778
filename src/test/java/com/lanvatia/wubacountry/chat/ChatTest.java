package com.lanvatia.wubacountry.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.chat.activity.ConversationListActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P02.4: the private-message list (/im/list) shows the IM conversation list under its header.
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
}
