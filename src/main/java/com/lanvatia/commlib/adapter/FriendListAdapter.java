/*
 * Shows a friend list in a RecyclerView in one of two layouts, chosen by flatList. In flat mode
 * every row is a FriendHolder contact row bound by its position. Otherwise rows are
 * FeedVideoHolder items, preceded by one banner row whenever banners is non-empty, which shifts
 * every item position by one. getItemCount, getItemViewType and onBindViewHolder must agree on
 * that shift. The adapter is also the loading callback given to each FriendHolder, forwarding
 * loading calls to the hosting activity and removals to the friends list.
 */
package com.lanvatia.commlib.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.adapter.holder.BannerHolder;
import com.lanvatia.commlib.home.holder.FeedVideoHolder;
import com.lanvatia.commlib.feature.home.adapter.holder.FriendHolder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.Iterator;
import java.util.List;

/**
 * item是一个好友，非平铺模式下首项可为banner
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FriendHolder.LoadingCallback {
    /**
     * In non-flat mode this must not be null, since isEmpty is called on it with no guard.
     */
    public List<BannerBean> banners;
    /**
     * Held by reference, so removals made here also change the caller's list.
     */
    private List<FriendListBean> friends;
    private BaseActivity activity;
    private OnItemClickListener itemClickListener;
    /**
     * Changing this after rows are shown does not notify the RecyclerView; the caller must
     * refresh.
     */
    public boolean flatList = false;
    public static final int TYPE_BANNER=0;
    public static final int TYPE_ITEM =1;
    public static final int TYPE_CONTACT =2;


    /**
     * 是否可以点击选中
     */
    private boolean selectable=true;

    /**
     * There are no null checks: friends is dereferenced in every mode and banners in non-flat
     * mode.
     */
    public FriendListAdapter(BaseActivity activity, List<BannerBean> banners, List<FriendListBean> friends) {
        this.banners = banners;
        this.friends = friends;
        this.activity = activity;
    }

    public void setFlatList(boolean flatList) {
        this.flatList = flatList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        // Example: 5 friends with banners present gives 6 rows; with no banners it gives 5. Flat
        // mode ignores banners entirely.
        if (flatList) {
            return friends.size();
        } else {
            if (banners.isEmpty()) {
                return friends.size();
            }
            return friends.size() + 1;//1表示banner
        }

    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is the banner only when banners exist; flat mode never yields TYPE_BANNER or
        // TYPE_ITEM.
        if (flatList) {
            return TYPE_CONTACT;
        } else {
            if (banners.isEmpty()) {
                return TYPE_ITEM;
            }
            if (position == 0) {
                return TYPE_BANNER;
            } else {
                return TYPE_ITEM;
            }
        }

    }

    /**
     * Removes every friend whose userId equals the argument, duplicates included, going through
     * the iterator so the list is not changed under a for-each. A full refresh follows because the
     * removed rows need not be next to each other. Each friend's userId must be non-null.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void removeFriendByUserId(String userId) {
        Iterator<FriendListBean> iterator = friends.iterator();
        while (iterator.hasNext()) {
            FriendListBean t = iterator.next();
            if (t.userId.equals(userId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BANNER) {
            ((BannerHolder) holder).bind(banners);
        } else if (getItemViewType(position) == TYPE_ITEM) {
            // With a banner row at 0, position 3 maps to friends index 2, and that index, not the
            // adapter position, is what the click listener receives.
            int index=position;
            if (!banners.isEmpty()) {
                index = position - 1;
            }
            ((FeedVideoHolder) holder).bind(friends.get(index),selectable);
            // Copied into a final local so the anonymous listener can capture it.
            final int finalIndex = index;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(finalIndex);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_CONTACT) {
            ((FriendHolder) holder).bind(friends.get(position), position,false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        // In flat mode there is no banner row, so the bound position is the friends
                        // index (the holder's adapter position also counts a wrapping list's header).
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unknown view type leaves this null; getItemViewType produces only the three types
        // handled here.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_BANNER:
                viewHolder = BannerHolder.create(parent.getContext(), parent, 1.39);
                break;
            case TYPE_ITEM:
                viewHolder = FeedVideoHolder.create(parent.getContext(), parent);
                break;
            case TYPE_CONTACT:
                // Passing this registers the adapter as the holder's loading callback.
                viewHolder = FriendHolder.create(activity, parent, this);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * The position is used both as the friends index and as the adapter position for the removal
     * animation; the two coincide when no banner row comes before the items.
     */
    @Override
    public void remove(int position) {
        friends.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingDialog();
    }

    /**
     * Receives friends indices rather than raw adapter positions.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
