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
 * The private-message list (/im/list) shows the IM conversation list under its header; the
 * conversation list (会话列表) reads the IM client's conversations and says when there are none; a
 * name edited in my profile becomes the chat profile's name.
 */
@RunWith(StandIn.class)
public class ChatTest extends com.lanvatia.commlib.user.AccountTestBase {

    @Test
    public void privateMessagesShowTheConversationList() {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        HeaderView header = activity.findViewById(R.id.header);
        assertEquals("私信", ((TextView) header.findViewById(R.id.txt_header_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.conversation_list) instanceof TUIConversationFragment);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.conversation_list).getView());
    }

    @Test
    public void profileNameIsTheChatName() throws Exception {
        loginNewUser("13911115515");
        Robolectric.buildActivity(com.lanvatia.wubacountry.yicun.view.activity.MainActivity.class).setup();
        com.lanvatia.commlib.account.navigator.AccountNavigator.openUserInfo(null);
        com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity info = next(com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity.class);
        tap(info.findViewById(com.lanvatia.commlib.R.id.llayout_modify_realname));
        com.lanvatia.commlib.user.view.activity.ModifyRealNameActivity edit = next(com.lanvatia.commlib.user.view.activity.ModifyRealNameActivity.class);
        ((android.widget.EditText) edit.findViewById(com.lanvatia.commlib.R.id.edit_realname)).setText("聊天名");
        tap(edit.findViewById(com.lanvatia.commlib.R.id.btn_save));
        waitFor(edit::isFinishing);
        assertEquals("聊天名", com.lanvatia.wubacountry.chat.model.UserInfoModel.getInstance().getName());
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
