/*
 * Renders home list items of style 2 as swipeable message cards in an NFSwitchView, with two
 * messages per card, and rebuilds every card on each bind. When the user is logged out the holder
 * shows a login prompt card, and when there are no messages it shows a publish prompt card. One
 * onClick serves every view. View-more opens the message list. A tagged message view opens either
 * a detail dialog or push routing, and the untagged prompt buttons lead to login or publishing.
 * convert stores the bound item so that onClick can pick the dialog color from the message's
 * position in it.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.common.model.HomeMsgModel;
import com.lanvatia.commlib.common.view.activity.HomeMsgListActivity;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.dialog.MsgDetailDialog;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息
 */
public class HomeMsgHolder implements ItemDelegate<HomeItemModel.ItemModel>, View.OnClickListener {
    private FragmentActivity activity;
    /**
     * Last item bound; onClick reads its message list to choose the dialog color.
     */
    private HomeItemModel.ItemModel currentItem;

    public HomeMsgHolder(FragmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void convert(BaseViewHolder holder, HomeItemModel.ItemModel item, int position) {
        NFSwitchView switchView = holder.getView(R.id.switch_view);
        // Old cards are cleared first so repeated binds do not pile up views.
        switchView.removeAllViews();
        currentItem = item;
        switchView.setViews(buildMsgCards(item.getMsgModels()));
        TextView viewMoreTv = holder.getView(R.id.view_more_tv);
        viewMoreTv.setOnClickListener(this);
        // The view-more link shows only for a logged-in user with more than two messages, that is,
        // more than one card.
        if (null != item.getMsgModels() && item.getMsgModels().size() > 2 && UserSession.isLoggedIn()) {
            viewMoreTv.setVisibility(View.VISIBLE);
        } else {
            viewMoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a single prompt card for a logged-out user or for a null or empty list, with an
     * untagged button that onClick tells apart by its missing tag; otherwise returns one card per
     * pair of messages.
     */
    protected List<View> buildMsgCards(List<HomeMsgModel> msgModels) {
        List<View> views = new ArrayList<>();
        LinearLayout cardLayout;
        if (!UserSession.isLoggedIn()) {
            cardLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_home_msg_card, null);
            ((TextView) cardLayout.findViewById(R.id.one_title_tv)).setText("登录提醒");
            ((TextView) cardLayout.findViewById(R.id.one_content_tv)).setText("您尚未登录，请先登录~");
            ((TextView) cardLayout.findViewById(R.id.one_view_tv)).setText("去登录");
            ((TextView) cardLayout.findViewById(R.id.one_view_tv)).setOnClickListener(this);
            ((RelativeLayout) cardLayout.findViewById(R.id.two_card_rl)).setVisibility(View.GONE);
            views.add(cardLayout);
            return views;
        }
        if (null == msgModels || msgModels.isEmpty()) {
            cardLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_home_msg_card, null);
            ((TextView) cardLayout.findViewById(R.id.one_title_tv)).setText("暂无新消息");
            ((TextView) cardLayout.findViewById(R.id.one_content_tv)).setText("去发一个最美家乡动态吧~");
            ((TextView) cardLayout.findViewById(R.id.one_view_tv)).setText("去发布");
            ((TextView) cardLayout.findViewById(R.id.one_view_tv)).setOnClickListener(this);
            ((RelativeLayout) cardLayout.findViewById(R.id.two_card_rl)).setVisibility(View.GONE);
            views.add(cardLayout);
            return views;
        }
        // 每张卡片显示两条消息
        for (int i = 0; i < msgModels.size(); i = i + 2) {
            cardLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_home_msg_card, null);
            ((TextView) cardLayout.findViewById(R.id.one_title_tv)).setText(msgModels.get(i).getTitle());
            ((TextView) cardLayout.findViewById(R.id.one_content_tv)).setText(msgModels.get(i).getContent());
            TextView viewTv = cardLayout.findViewById(R.id.one_view_tv);
            // Both the view button and the card row carry the message as a tag, so a click on
            // either reaches the tagged branch of onClick.
            viewTv.setTag(msgModels.get(i));
            viewTv.setOnClickListener(this);
            RelativeLayout oneCardRl = cardLayout.findViewById(R.id.one_card_rl);
            oneCardRl.setTag(msgModels.get(i));
            oneCardRl.setOnClickListener(this);
            if (msgModels.get(i).getType().equals("sys") || msgModels.get(i).getType().equals("topline_pass")) {
                viewTv.setVisibility(View.GONE);
            } else {
                viewTv.setVisibility(View.VISIBLE);
            }
            // This check runs last and always sets visibility, so the button ends up shown only
            // for a message with a non-empty id and an infoId other than "0".
            if (TextUtils.isEmpty(msgModels.get(i).getId()) || "0".equals(msgModels.get(i).getInfoId())) {
                viewTv.setVisibility(View.GONE);
            } else {
                viewTv.setVisibility(View.VISIBLE);
            }
            // The second slot takes the next message under the same rules, or is hidden when the
            // count is odd and this is the last message.
            if (i + 1 < msgModels.size()) {
                RelativeLayout twoCardRl = cardLayout.findViewById(R.id.two_card_rl);
                twoCardRl.setTag(msgModels.get(i + 1));
                ((TextView) cardLayout.findViewById(R.id.two_title_tv)).setText(msgModels.get(i + 1).getTitle());
                ((TextView) cardLayout.findViewById(R.id.two_content_tv)).setText(msgModels.get(i + 1).getContent());
                TextView twoViewTv = cardLayout.findViewById(R.id.two_view_tv);
                twoViewTv.setTag(msgModels.get(i + 1));
                twoViewTv.setOnClickListener(this);
                twoCardRl.setOnClickListener(this);
                if (msgModels.get(i + 1).getType().equals("sys") || msgModels.get(i + 1).getType().equals("topline_pass")) {
                    twoViewTv.setVisibility(View.GONE);
                } else {
                    twoViewTv.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(msgModels.get(i + 1).getId()) || "0".equals(msgModels.get(i + 1).getInfoId())) {
                    twoViewTv.setVisibility(View.GONE);
                } else {
                    twoViewTv.setVisibility(View.VISIBLE);
                }
            } else {
                ((RelativeLayout) cardLayout.findViewById(R.id.two_card_rl)).setVisibility(View.GONE);
            }
            views.add(cardLayout);
        }
        return views;
    }

    @Override
    public boolean matches(HomeItemModel.ItemModel item, int position) {
        return item.style == 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_msg;
    }

    @Override
    public void onClick(View v) {
        // View-more opens the full list without a login check; every other click needs a login.
        if (v.getId() == R.id.view_more_tv) {
            activity.startActivity(new Intent(activity, HomeMsgListActivity.class));
        } else {
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            if (null != v.getTag() && v.getTag() instanceof HomeMsgModel) {
                // Rapid repeat taps are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                HomeMsgModel msgModel = (HomeMsgModel) v.getTag();
                // System or pass messages, and messages with no id or an infoId of "0", open a
                // detail dialog; all others go to handlePush with their type and infoId.
                if (msgModel.getType().equals("sys") || msgModel.getType().equals("topline_pass") ||
                        TextUtils.isEmpty(msgModel.getId()) || "0".equals(msgModel.getInfoId())) {
                    MsgDetailDialog msgDetailDialog = new MsgDetailDialog();
                    Bundle args = new Bundle();
                    args.putString("content", msgModel.getContent());
                    args.putString("title", msgModel.getTitle());
                    // The color follows the slot: an even index in the bound list is a card's
                    // first slot and gets 1, and an odd index gets 2. Example: index 3 gives 2,
                    // and a message missing from the list gives -1 % 2 = -1, so also 2.
                    if (null != currentItem && currentItem.getMsgModels().indexOf(msgModel) % 2 == 0) {
                        args.putInt("color", 1);
                    } else {
                        args.putInt("color", 2);
                    }
                    msgDetailDialog.setArguments(args);
                    msgDetailDialog.show(activity.getSupportFragmentManager(), "detail");
                    Analytics.onEvent("yi_yang_home_msg_list");
                } else {
                    Analytics.onEvent("yi_yang_home_msg_list_more");
                    AccountNavigator.handlePush(msgModel.getType(), msgModel.getInfoId(), null);
                }
            } else {
                // Untagged views here are the prompt buttons; the logged-out prompt has already
                // returned at the login check, so this is the publish prompt.
                AppRouter.openHometownPublish(activity, "最美家乡");
            }
        }
    }
}
