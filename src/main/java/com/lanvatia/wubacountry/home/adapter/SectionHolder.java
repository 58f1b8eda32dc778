package com.lanvatia.wubacountry.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.VillageHomeItemModel;

/**
 * The home page's reminders: the latest @me message, the latest official message and the latest
 * friend message; a tap opens that kind of message list. A reminder not loaded stays hidden.
 */
public class SectionHolder extends RecyclerView.ViewHolder {
    private final TextView atMeText, officialText, friendText;

    public SectionHolder(View itemView) {
        super(itemView);
        atMeText = itemView.findViewById(R.id.tv_msg_one);
        officialText = itemView.findViewById(R.id.tv_msg_two);
        friendText = itemView.findViewById(R.id.tv_msg_three);
        atMeText.setOnClickListener(v -> AccountNavigator.openAtMe(v.getContext(), "atme"));
        officialText.setOnClickListener(v -> AccountNavigator.openMessage(v.getContext(), "gf"));
        friendText.setOnClickListener(v -> AccountNavigator.openRemark(v.getContext()));
    }

    public static SectionHolder create(Context context, ViewGroup parent) {
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_home_section, parent, false));
    }

    public void bindData(VillageHomeItemModel item) {
        show(atMeText, item.msgOne == null ? null : item.msgOne.messagebody);
        show(officialText, item.msgTwo == null ? null : item.msgTwo.messagebody);
        show(friendText, item.msgThree == null ? null : item.msgThree.username + "：" + item.msgThree.content);
    }

    private void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
