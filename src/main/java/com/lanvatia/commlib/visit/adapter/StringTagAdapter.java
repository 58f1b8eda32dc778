/*
 * Supplies flow layout tags for plain strings by inflating a tag layout and setting the string as
 * its text. A null list gives zero tags.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

public class StringTagAdapter extends TagAdapter<String> {
    private Context context;

    public StringTagAdapter(List<String> mTagDatas) {
        super(mTagDatas);
    }

    public StringTagAdapter(List<String> mTagDatas, Context context) {
        super(mTagDatas);
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(FlowLayout parent, int position, String cacheHistoryModel) {
        // Inflates with the stored context, which only the two-argument constructor sets.
        View view = View.inflate(context, R.layout.item_help_tag, null);
        ((TextView)view.findViewById(R.id.name_tv)).setText(cacheHistoryModel);
        return view;
    }
}
