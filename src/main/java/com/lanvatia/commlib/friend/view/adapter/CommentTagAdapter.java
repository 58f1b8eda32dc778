package com.lanvatia.commlib.friend.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * The quick replies of the comment box, one tag each.
 */
public class CommentTagAdapter extends TagAdapter<ResultBean> {
    private final Context context;

    public CommentTagAdapter(List<ResultBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, ResultBean bean) {
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_comment_tag, parent, false);
        tag.setText(bean.name);
        return tag;
    }
}
