package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.home.view.adapter.holder.FriendCircleHolder;
import com.lanvatia.commlib.village.adapter.TopicTagAdapter;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.commlib.widget.empty.EmptySupportAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * The 最美 feed: the header (items 0: the topic of the feed; or the area level to pick, the newest
 * and hot tabs and the area's topics), then the posts of items 1, or one empty row while there are
 * none.
 */
public class BeautyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_EMPTY = 2;
    private final List<BeautyItemModel> items;
    private final BaseActivity activity;
    private BeautyListAdapterListener adapterListener;
    private ItemCallback itemCallback;
    private NFEmptyView.OnEmptyClickListener onEmptyClickListener;
    private int emptyType = NFEmptyView.TYPE_LOADING;
    private boolean hideHeader;
    /**
     * What the empty row says, and its button.
     */
    public String emptyTip = "还没有动态，快来发布第一条吧";
    public String emptyButtonText = "我要发布";

    public interface BeautyListAdapterListener {
        void onTopicClicked(TopicModel model);
    }

    public BeautyListAdapter(List<BeautyItemModel> items, Context context) {
        this.items = items;
        this.activity = (BaseActivity) context;
    }

    /**
     * A list of posts alone (a follow list, a user's posts): the header row stays empty.
     */
    public BeautyListAdapter(List<BeautyItemModel> items, Context context, int emptyType, boolean hideHeader) {
        this(items, context);
        this.emptyType = emptyType;
        this.hideHeader = hideHeader;
    }

    public void setAdapterListener(BeautyListAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setOnEmptyClickListener(NFEmptyView.OnEmptyClickListener onEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    private List<FriendListBean> friends() {
        return items.get(1).friendListBeans;
    }

    @Override
    public int getItemCount() {
        return 1 + Math.max(1, friends().size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return friends().isEmpty() ? TYPE_EMPTY : TYPE_FRIEND;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && hideHeader) {
            return new RecyclerView.ViewHolder(new View(activity)) {
            };
        } else if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.item_beauty_header, parent, false));
        } else if (viewType == TYPE_FRIEND) {
            return FriendCircleHolder.create(activity, parent, null);
        }
        return new EmptySupportAdapter.EmptyViewHolder(new NFEmptyView(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(items.get(0));
        } else if (holder instanceof FriendCircleHolder) {
            ((FriendCircleHolder) holder).bind(friends().get(position - 1), position - 1, false);
        } else if (holder instanceof EmptySupportAdapter.EmptyViewHolder) {
            NFEmptyView emptyView = ((EmptySupportAdapter.EmptyViewHolder) holder).emptyView;
            emptyView.setEmptyAddText(emptyTip);
            emptyView.setButtonText(emptyButtonText);
            emptyView.setEmptyType(emptyType);
            emptyView.setEmptyOnclickListner(onEmptyClickListener);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        private final View topicLayout;
        private final View areaLayout;
        private final TextView titleView;
        private final TextView introView;
        private final TextView countView;
        private final TagFlowLayout topicsLayout;
        private List<TopicModel> topics;

        HeaderHolder(View itemView) {
            super(itemView);
            topicLayout = itemView.findViewById(R.id.ll_topic);
            areaLayout = itemView.findViewById(R.id.ll_area);
            titleView = itemView.findViewById(R.id.topic_title_tv);
            introView = itemView.findViewById(R.id.topic_intro_tv);
            countView = itemView.findViewById(R.id.topic_count_tv);
            topicsLayout = itemView.findViewById(R.id.topic_fl);
            final TextView levelView = itemView.findViewById(R.id.area_level_tv);
            levelView.setOnClickListener(v -> itemCallback.bindTextView(levelView));
            TabLayout tabLayout = itemView.findViewById(R.id.tab_layout);
            tabLayout.addTab(tabLayout.newTab().setText("最新"));
            tabLayout.addTab(tabLayout.newTab().setText("热门"));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    itemCallback.onTabSelected(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            topicsLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    adapterListener.onTopicClicked(topics.get(position));
                    return true;
                }
            });
        }

        void bind(BeautyItemModel header) {
            topicLayout.setVisibility(header.topic == null ? View.GONE : View.VISIBLE);
            areaLayout.setVisibility(header.topic == null ? View.VISIBLE : View.GONE);
            if (header.topic != null) {
                titleView.setText(header.topic.getSeparatorTitle());
                introView.setText(header.topic.introduction);
                countView.setText(header.topic.getPublishcount() + "条动态");
            }
            topics = header.topics;
            topicsLayout.setAdapter(new TopicTagAdapter(topics, activity));
        }
    }
}
