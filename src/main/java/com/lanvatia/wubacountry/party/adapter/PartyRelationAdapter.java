/*
 * Adapter that lists party membership transfer records from a list fixed at construction. Each row
 * shows the person, the source and target branch, the formatted add time, the operator and a
 * record label chosen by type, with views reused through a Holder kept in the view tag.
 */
package com.lanvatia.wubacountry.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * 转接支部人员信息
 */
public class PartyRelationAdapter extends BaseAdapter {
    private Context context;
    private List<PartyOrgRelationBean> relations;

    public PartyRelationAdapter(Context c, List<PartyOrgRelationBean> relations) {
        this.context = c;
        this.relations = relations;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations != null ? relations.get(position) : null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_party_org_relation_record, null);
            holder.avatarView = convertView.findViewById(R.id.iv_head);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.outBranchView = convertView.findViewById(R.id.tv_out_branch);
            holder.inBranchView = convertView.findViewById(R.id.tv_in_branch);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.inputNameView = convertView.findViewById(R.id.tv_input_name);
            holder.recordView = convertView.findViewById(R.id.tv_record);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PartyOrgRelationBean relation = relations.get(position);
        if (StringUtils.isEmpty(relation.headimg)) {
            holder.avatarView.setImageResource(R.mipmap.default_face_man);
        } else {
            // Uses the loader's (context, url, view) argument order, unlike the (url, context,
            // view) form the other adapters call.
            ImageLoader2.loadImage(context,relation.headimg,holder.avatarView);
        }
        holder.nameView.setText(relation.name);
        holder.outBranchView.setText("转出支部：" + relation.sourcePartyName);
        holder.inBranchView.setText("转入支部：" + relation.targetPartyName);
        // addtime is passed to DateUtils.formatTimestamp, which produces the text shown.
        holder.timeView.setText(DateUtils.formatTimestamp(relation.addtime));
        holder.inputNameView.setText("填写人：" + relation.oprateusername);
        // Type "1" shows green "转入记录" and type "2" shows orange "转出记录". Any other type blanks the
        // text and leaves the colour as last set, which has no visible effect while the text is
        // empty.
        if ("1".equals(relation.type)) {
            holder.recordView.setTextColor(context.getResources().getColor(R.color.darker_green));
            holder.recordView.setText("转入记录");
        } else if ("2".equals(relation.type)) {
            holder.recordView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            holder.recordView.setText("转出记录");
        } else {
            holder.recordView.setText("");
        }
        return convertView;
    }

    static class Holder {
        ImageView avatarView;
        TextView nameView;
        TextView outBranchView;// 转出支部
        TextView inBranchView;// 转入支部
        TextView timeView;
        TextView inputNameView;
        TextView recordView;
    }
}
