/*
 * Read-only adapter that shows party members with avatar, name and branch from a list fixed at
 * construction. Rows reuse recycled views through a Holder kept in the view tag, and they have no
 * click handling.
 */
package com.lanvatia.wubacountry.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * 党员列表
 */
public class PartyMemberListAdapter extends BaseAdapter {
    private Context context;
    private List<Partymember.ListBean> members;

    public PartyMemberListAdapter(Context c, List<Partymember.ListBean> members) {
        this.context = c;
        this.members = members;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members != null ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so layout parameters on the layout's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_party_member_list, null);
            holder.avatarView = convertView.findViewById(R.id.img_userface);
            holder.nameView = convertView.findViewById(R.id.txt_username);
            holder.branchView = convertView.findViewById(R.id.txt_partyBranchname);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Partymember.ListBean member = members.get(position);
        // Both branches set the image, so a recycled row never keeps the previous member's avatar.
        if (StringUtils.isEmpty(member.photo)) {
            holder.avatarView.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(member.photo, context, holder.avatarView);
        }
        holder.nameView.setText(member.name);
        holder.branchView.setText(member.partyBranchname);
        return convertView;
    }

    static class Holder {
        ImageView avatarView;
        TextView nameView;
        TextView branchView;
    }
}
