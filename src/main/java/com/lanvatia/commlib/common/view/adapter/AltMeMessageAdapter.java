package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.account.view.adapter.MessageCenterAdapter;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;

import java.util.List;

/**
 * Messages that mention me (@我的): title, time and text.
 */
public class AltMeMessageAdapter extends MessageCenterAdapter {

    public AltMeMessageAdapter(Context context, List<MessageCenterDetailInfo.ListBean> messages) {
        super(context, messages);
    }
}
