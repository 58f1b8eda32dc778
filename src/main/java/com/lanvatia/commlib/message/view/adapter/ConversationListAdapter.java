package com.lanvatia.commlib.message.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 会话列表：每个会话的标题
 */
public class ConversationListAdapter extends SingleTypeAdapter<Conversation> {

    public ConversationListAdapter(Context context, int layoutId, List<Conversation> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Conversation item, int position) {
        holder.setText(R.id.tv_conversation_title, item.getTitle());
    }
}
