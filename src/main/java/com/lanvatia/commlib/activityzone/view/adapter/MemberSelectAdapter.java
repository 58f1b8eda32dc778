package com.lanvatia.commlib.activityzone.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * The villagers picked, as a grid of avatars with names.
 */
public class MemberSelectAdapter extends BaseAdapter {
    private final Activity activity;
    private List<VillageFriend.ItemBean> items;

    public MemberSelectAdapter(Activity activity, List<VillageFriend.ItemBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setList(List<VillageFriend.ItemBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_group_person, parent, false);
        VillageFriend.ItemBean item = items.get(position);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        if (StringUtils.isEmpty(item.headimg)) {
            avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(item.headimg, activity, avatar);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
        return view;
    }
}
