package com.lanvatia.commlib.release.grid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

/**
 * The user's posts, each with a 置顶 button (R.id.txt_placed_top, its post as the tag) for the
 * click listener.
 */
public class GridAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<FriendListBean> list;
    private View.OnClickListener itemClickListener;

    public GridAdapter(Context context, List<FriendListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.inflate(context, parent, R.layout.item_placed_top_info);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FriendListBean item = list.get(position);
        holder.setText(R.id.tv_title, item.title == null ? "" : item.title);
        TextView top = holder.getView(R.id.txt_placed_top);
        top.setTag(item);
        top.setOnClickListener(itemClickListener);
    }
}
