package com.lanvatia.commlib.release.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvatia.wubacountry.knowall.model.KnowAll;

import java.util.List;

/**
 * 百事通 posts in a list: author, category and text, time and comment count. Opening a post
 * remembers it, so a delete or new comments reported on return apply to it.
 */
public class KnowAllAdapter extends BaseAdapter {
    private final Activity activity;
    private List<KnowAll> list;
    private final int layoutId;
    private KnowAll opened;

    public KnowAllAdapter(Activity activity, List<KnowAll> list, int layoutId) {
        this.activity = activity;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setList(List<KnowAll> list) {
        this.list = list;
    }

    public void openDetail(KnowAll knowAll) {
        opened = KnowAllRecyclerAdapter.openDetail(activity, knowAll);
    }

    public void removeDeleted() {
        list.remove(opened);
        notifyDataSetChanged();
    }

    public void updateCommentCount(int count) {
        if (opened != null) {
            opened.kCommentCount += count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(activity, layoutId, null);
        KnowAllRecyclerAdapter.bind(view, list.get(position));
        return view;
    }
}
