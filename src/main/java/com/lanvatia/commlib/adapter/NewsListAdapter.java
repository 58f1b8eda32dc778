/*
 * Lists news items with a cover image, title and formatted add time, capped at five rows however
 * many items the data holds. When an item has no cover image, the title is also shown in the
 * content text view; otherwise that view is hidden.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class NewsListAdapter extends SingleTypeAdapter<NewsList.News> {

    public NewsListAdapter(Context context, int layoutId, List<NewsList.News> data) {
        super(context, layoutId, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, NewsList.News item, final int position) {
        // The default mipmap is passed as the fallback image for items whose cover is missing.
        viewHolder.setImage(R.id.image, item.getSignCoverImg(), R.mipmap.ic_news_galler_default);
        TextView viewById = viewHolder.getView(R.id.content_tv);
        // TextUtils.isEmpty treats both null and "" as no cover.
        if (TextUtils.isEmpty(item.getSignCoverImg()))
        {
            viewById.setVisibility(View.VISIBLE);
            viewById.setText(item.title);
        }else {
            viewById.setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.title_tv, item.title);
        viewHolder.setText(R.id.time_tv, DateUtils.formatDate(item.addtime));
    }

    @Override
    public int getItemCount() {

        // The row count is capped: 8 items give 5 rows, and 3 items give 3.
        if (data.size()<=5)
        {
            return data.size();
        }
        return 5;
    }
}
