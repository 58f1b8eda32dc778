package com.lanvatia.commlib.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

/**
 * Topics (话题), "#title#"; only the first selection ones are shown.
 */
public class TopicAdapter extends SingleTypeAdapter<TopicModel> {
    private int selection = Integer.MAX_VALUE;

    public TopicAdapter(Context context, int layoutId, List<TopicModel> data) {
        super(context, layoutId, data);
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), selection);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicModel item, int position) {
        holder.setText(R.id.tv_topic_title, "#" + item.title + "#");
    }
}
