package com.lanvatia.wubacountry.app.party.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.List;

/**
 * The party members of an area as a grid of avatars with names.
 */
public class PartyMemberAdapter extends RecyclerView.Adapter<PartyMemberAdapter.Holder> {
    private final Activity activity;
    private final List<Partymember.ListBean> members;

    public PartyMemberAdapter(Activity activity, List<Partymember.ListBean> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_group_person, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Partymember.ListBean member = members.get(position);
        if (StringUtils.isEmpty(member.photo)) {
            holder.avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(member.photo, activity, holder.avatar);
        }
        holder.name.setText(member.name);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
