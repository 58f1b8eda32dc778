/*
 * Backs a single-choice list of party members. setList stores the list and caches its size.
 * getView fills each row with the member's photo, or a default face, and the member's name. It
 * ticks a row's checkbox when that row's userid matches the current selection. The selection field
 * is shared by setSelected, getSelected and row clicks. A click replaces the selection and redraws
 * the rows, so only rows matching the new userid stay ticked.
 */
package com.lanvatia.wubacountry.zhengxie.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;

import java.util.List;

public class PartyMemberSelectAdapter extends BaseAdapter {
    private List<Partymember.ListBean> items;
    private Partymember.ListBean selected;
    /**
     * Size cached by setList and returned by getCount; after changing the list's contents, call
     * setList again so the two agree.
     */
    int count;
    private Context context;

    public PartyMemberSelectAdapter(Context context) {
        this.context = context;
    }

    public Partymember.ListBean getSelected() {
        return selected;
    }

    public void setList(List<Partymember.ListBean> items) {
        this.items = items;
        count = 0;
        if (items != null) {
            count = items.size();
        }
    }

    public void setSelected(Partymember.ListBean selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Null only while count is 0; otherwise position must lie within the list passed to
        // setList.
        if (count > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartyMemberHolder holder = null;
        View rowView;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_zhengxie_select, null);
            holder = new PartyMemberHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (PartyMemberHolder) rowView.getTag();
        }

        final Partymember.ListBean item = (Partymember.ListBean) getItem(position);
        String avatar = item.photo;
        if (StringUtils.isEmpty(avatar)) {
            holder.avatar.setImageResource(R.mipmap.default_face_man);

        } else {
            ImageLoader2.loadImage(avatar, context, holder.avatar);
        }
        if (selected == null) {
            holder.checkBox.setChecked(false);

        } else {
            // Matching is by userid rather than by object, so a selection passed to setSelected
            // from another list still ticks the right row; selected.userid must not be null.
            holder.checkBox.setChecked(selected.userid.equals(item.userid));
        }
        holder.nameView.setText(item.name);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged makes getView run again for the visible rows, which clears
                // the old tick and sets the new one.
                selected = item;
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    static class PartyMemberHolder {

        ImageView avatar;
        TextView nameView;
        CheckBox checkBox;

        public PartyMemberHolder(View itemView) {
            avatar = itemView.findViewById(R.id.img_userface);
            nameView = itemView.findViewById(R.id.txt_username);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
