/*
 * Renders topic rows in the shared recycler list: a cover image, a title, the publish count with a
 * suffix, and a rank number near the top of the list. It takes only TopicModel entries with a
 * non-empty id; TopicMenuDelegate takes the rest.
 */
package com.lanvatia.commlib.village.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 话题列表
 */

public class TopicItemDelegate implements ItemDelegate<TopicModel> {

    private static final int MAX_NUMBERED_ITEM = 21;

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_list;
    }

    @Override
    public boolean matches(TopicModel item, int position) {
        // Entries with an empty id go to the menu delegate instead.
        return !TextUtils.isEmpty(item.id);
    }

    @Override
    public void convert(BaseViewHolder holder, TopicModel item, int position) {
        String topicImg = item.getTopicImg();
        ImageView imageView = holder.getView(R.id.image_view);

        ImageLoader2.loadImage(BaseApplication.getInstance(), topicImg, imageView);
        holder.setText(R.id.title_tv, item.title);

        holder.setText(R.id.count_tv, item.publishcount + "条动态");
        TextView num_tv = holder.getView(R.id.num_tv);
        // The shown number is position minus one and appears only up to position 21. Position 1
        // shows "0", position 5 shows "4", position 21 shows "20", and from 22 on the number is
        // hidden.
        if (position <= MAX_NUMBERED_ITEM) {
            num_tv.setVisibility(View.VISIBLE);
            num_tv.setText("" + (position - 1));
        } else {
            num_tv.setVisibility(View.GONE);
        }
    }
}
