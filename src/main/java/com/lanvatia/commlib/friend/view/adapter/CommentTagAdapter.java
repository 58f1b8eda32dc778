package com.lanvatia.commlib.friend.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * 评论快捷标签
 */
public class CommentTagAdapter extends TagAdapter<ResultBean> {

    private Context context;

    public CommentTagAdapter(List<ResultBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, ResultBean tag) {
        View view = View.inflate(context, R.layout.item_comment_tag, null);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(tag.name);
        return view;
    }
}
