// Stand-in for Tencent TUIKit's ConversationBaseHolder (on no registry): base of the list's rows.
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {
    public ConversationBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(ConversationInfo conversationInfo, int position);
}
