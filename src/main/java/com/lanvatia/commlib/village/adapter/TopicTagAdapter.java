/*
 * Adapts topics for a FlowLayout: it shows at most ten tags, each with a background colour cycled
 * by position and a marker when the topic is recommended. Each time it builds a tag view, it also
 * writes its mode value (MODE_RECOMMEND or MODE_JOINED) onto the parent FlowLayout's tag.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * 话题adapter
 */

public class TopicTagAdapter extends TagAdapter<TopicModel> {
    /**
     * This is the upper bound applied by getCount.
     */
    private final int maxDisplayCount;

    private Context context;

    private int tagValue;
    public static final int MODE_RECOMMEND=0; //推荐模式
    public static final int MODE_JOINED=1;//参与模式

    /**
     * This constructor leaves the context unset and the mode at MODE_RECOMMEND.
     */
    public TopicTagAdapter(List<TopicModel> datas) {
        super(datas);
        maxDisplayCount = 10;
        tagValue=0;
    }

    public TopicTagAdapter(List<TopicModel> datas, Context context) {
        super(datas);
        maxDisplayCount = 10;
        tagValue=0;
        this.context = context;
    }

    /**
     * tagValue is meant to be one of the MODE_ constants.
     */
    public TopicTagAdapter(List<TopicModel> datas, Context context,int tagValue) {
        super(datas);
        maxDisplayCount = 10;
        this.tagValue=0;
        this.tagValue=tagValue;
        this.context = context;
    }



    /**
     * The result is the list size capped at ten: 0 gives 0, 7 gives 7 and 15 gives 10.
     */
    @Override
    public int getCount() {
        if (super.getCount() == 0) {
            return 0;
        } else if (super.getCount() <= maxDisplayCount) {
            return super.getCount();
        } else {
            return maxDisplayCount;
        }
    }


    @Override
    public View getView(FlowLayout parent, int position, TopicModel topic) {

        // The mode is written onto the parent again on every call.
        parent.setTag(tagValue);

        View topicTv = View.inflate(context, R.layout.item_topic, null);
        TextView textView = topicTv.findViewById(R.id.title_tv);
        TextView recommandTv = topicTv.findViewById(R.id.recommand_tv);
        textView.setText(topic.getSeparatorTitle());
        String[] colors = ShareConfig.topicColors;
        // Colours repeat by position modulo the array length; with five colours, position 7 uses
        // index 2. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        textView.setBackgroundColor(Color.parseColor(colors[position % colors.length]));
        if (topic.isRecommand()) {
            recommandTv.setVisibility(View.VISIBLE);
        } else {
            recommandTv.setVisibility(View.GONE);

        }
        return topicTv;
    }
}
