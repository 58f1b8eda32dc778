/*
 * Adapter for a party member list with check boxes. The selection is kept in a map keyed by
 * userid, apart from the displayed list, so it survives setMembers calls. addSelected seeds the
 * map and getSelectedMembers reads it back. Tapping a row toggles that member's key and refreshes
 * the rows, and getView sets each check box from the map.
 */
package com.lanvatia.wubacountry.party.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 党员列表
 */
public class PartyMemberAdapter extends BaseAdapter {
    private Context context;
    private List<Partymember.ListBean> members;
    /**
     * Keyed by userid, so two members with the same userid count as one selection and a later put
     * replaces the earlier member.
     */
    private Map<String, Partymember.ListBean> selected = new HashMap<>();

    public PartyMemberAdapter(Context c) {
        this.context = c;
    }

    /**
     * 设置数据
     */
    public void setMembers(List<Partymember.ListBean> members) {
        this.members = members;
    }

    /**
     * 添加已经选择好的成员
     */
    public void addSelected(ArrayList<Partymember.ListBean> list) {
        for (Partymember.ListBean member : list) {
            // Entries already present for the same userid are overwritten with the passed member.
            selected.put(member.userid, member);
        }
    }

    /**
     * 获取选择好的成员
     */
    public ArrayList<Partymember.ListBean> getSelectedMembers() {
        // Returns a new list, so changing it does not touch the selection; its order follows the
        // HashMap, not the order of selection or of the displayed list.
        return new ArrayList<>(selected.values());
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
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
            // The context must be an Activity because its layout inflater is used through a cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_party_select, null);
            bindHolder(holder, convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Partymember.ListBean member = (Partymember.ListBean) getItem(position);
        if (StringUtils.isEmpty(member.photo)) {
            holder.avatarView.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(member.photo, context, holder.avatarView);
        }
        // The check box is set both ways because rows are recycled and would otherwise keep the
        // previous member's state.
        if (selected.containsKey(member.userid)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameView.setText(member.name);
        holder.branchView.setText(member.partyBranchname);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles membership in the map. For example, tapping an unchecked member adds its
                // userid, and tapping it again removes it; the refresh then redraws every check
                // box from the map.
                if (!selected.containsKey(member.userid)) {
                    selected.put(member.userid, member);
                } else {
                    selected.remove(member.userid);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    //将item和视图绑定起来
    private void bindHolder(Holder holder, View convertView) {
        holder.avatarView = convertView.findViewById(R.id.img_userface);
        holder.nameView = convertView.findViewById(R.id.txt_username);
        holder.branchView = convertView.findViewById(R.id.txt_partyBranchname);
        holder.checkBox = convertView.findViewById(R.id.cb_select);
        convertView.setTag(holder);
    }

    static class Holder {
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        TextView branchView;
    }
}
