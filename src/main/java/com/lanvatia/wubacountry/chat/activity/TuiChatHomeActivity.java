package com.lanvatia.wubacountry.chat.activity;

import android.os.Bundle;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

/**
 * 聊天首页：会话列表
 */
public class TuiChatHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tui_chat_home);
        initHead(R.id.head_view, "聊天");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_conversation, new TUIConversationFragment()).commit();
        }
    }
}
