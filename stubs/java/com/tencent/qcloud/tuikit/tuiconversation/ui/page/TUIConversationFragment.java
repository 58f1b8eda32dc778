// Stand-in for Tencent TUIKit's TUIConversationFragment (on no registry). With no IM service there are
// no chats: the list holds the banner row (the in-tree BannerVH) and the app's own notice rows handed
// in as the "nfmsg" argument; a sign-in prompt covers it while "isShowEmpty" is set.
package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.BannerVH;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationBaseHolder;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListLayout;

import java.util.ArrayList;
import java.util.List;

public class TUIConversationFragment extends Fragment {
    private final ConversationInfo bannerInfo = new ConversationInfo();
    private final List<ConversationInfo> rows = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private ConversationListLayout.OnItemClickListener onItemClickListener;
    private View.OnClickListener loginClickListener;
    private int emptyVisibility = View.GONE;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        TUICore.appContext = context.getApplicationContext();
        FrameLayout root = new FrameLayout(context);
        ConversationListLayout list = new ConversationListLayout(context);
        list.setAdapter(adapter);
        root.addView(list);
        emptyView = new TextView(context);
        emptyView.setText(R.string.tui_conversation_login);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundColor(Color.WHITE);
        emptyView.setOnClickListener(loginClickListener);
        emptyView.setVisibility(emptyVisibility);
        root.addView(emptyView);
        return root;
    }

    /** Reloads the notice rows and the prompt's visibility from the arguments. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        Bundle args = getArguments();
        rows.clear();
        if (args != null && args.getSerializable("nfmsg") != null) {
            rows.addAll((List<ConversationInfo>) args.getSerializable("nfmsg"));
        }
        setEmptyVisibility(args != null && args.getBoolean("isShowEmpty") ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void setEmptyVisibility(int visibility) {
        emptyVisibility = visibility;
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
    }

    public void setLoginClickListener(View.OnClickListener listener) {
        loginClickListener = listener;
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void updateBannerCon(List<?> banners, ConversationListLayout.OnItemClickListener listener) {
        bannerInfo.setBannerDatas(banners);
        bannerInfo.setOnItemClickListener(listener);
        adapter.notifyItemChanged(0);
    }

    /** Sets the unread count, and the text when one is given, of the notice row with this title. */
    public void updateCustomMsgCount(String title, int count, String text) {
        for (ConversationInfo row : rows) {
            if (title.equals(row.getTitle())) {
                row.setUnRead(count);
                if (text != null && row.getLastMessage() != null) {
                    row.getLastMessage().setLocalCustomData(text);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends RecyclerView.Adapter<ConversationBaseHolder> {
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public ConversationBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? BannerVH.build(parent.getContext(), parent) : new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(ConversationBaseHolder holder, int position) {
            holder.layoutViews(position == 0 ? bannerInfo : rows.get(position - 1), position - 1);
        }

        @Override
        public int getItemCount() {
            return rows.size() + 1;
        }
    }

    private class RowHolder extends ConversationBaseHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView message;
        private final TextView unread;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            row.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            message = new TextView(context);
            texts.addView(title);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = new TextView(context);
            unread.setTextColor(Color.RED);
            row.addView(unread);
        }

        @Override
        public void layoutViews(final ConversationInfo info, final int position) {
            icon.setImageResource(info.getLocalAvatarId());
            title.setText(info.getTitle());
            message.setText(info.getLastMessage() == null ? "" : info.getLastMessage().getLocalCustomData());
            unread.setText(info.getUnRead() > 0 ? String.valueOf(info.getUnRead()) : "");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, info);
                    }
                }
            });
        }
    }
}
