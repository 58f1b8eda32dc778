package com.lanvatia.wubacountry.app.party.adapter;

import android.app.Activity;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.ArrayList;
import java.util.List;

/**
 * Party members as a grid of avatars with names: in a RecyclerView (all members of an area) or in
 * a GridView (the members of an activity, set with setData; a branch alone shows as one cell).
 */
public class PartyMemberAdapter extends RecyclerView.Adapter<PartyMemberAdapter.Holder> implements ListAdapter {
    private final Activity activity;
    private List<Partymember.ListBean> members;
    private PartyBranchBean branch;
    private boolean editable;
    private boolean showHeader;
    private String orgType;
    private final DataSetObservable observable = new DataSetObservable();

    public PartyMemberAdapter(Activity activity, List<Partymember.ListBean> members) {
        this.activity = activity;
        this.members = members;
    }

    public PartyMemberAdapter(Activity activity) {
        this(activity, new ArrayList<Partymember.ListBean>());
    }

    public void setData(List<Partymember.ListBean> members, PartyBranchBean branch) {
        this.members = members == null ? new ArrayList<Partymember.ListBean>() : members;
        this.branch = branch;
        observable.notifyChanged();
    }

    /**
     * Whether a tap on a member removes it.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * "xiehui" (an association) names its members 会员, else 党员.
     */
    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    /**
     * Whether the grid starts with a cell naming the kind of members.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_group_person, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, members.get(position));
    }

    private void bind(View view, Partymember.ListBean member) {
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        if (member == null || StringUtils.isEmpty(member.photo)) {
            avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(member.photo, activity, avatar);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(member != null ? member.name : "");
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    // ---- as the adapter of a GridView ----

    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    @Override
    public int getCount() {
        int cells = members.isEmpty() && branch != null ? 1 : members.size();
        return headerCount() + cells;
    }

    @Override
    public Object getItem(int position) {
        int index = position - headerCount();
        return index < 0 ? null : members.isEmpty() ? branch : members.get(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_group_person, parent, false);
        Object item = getItem(position);
        if (item instanceof Partymember.ListBean) {
            bind(view, (Partymember.ListBean) item);
            if (editable) {
                view.setOnClickListener(v -> {
                    members.remove(item);
                    observable.notifyChanged();
                });
            }
        } else {
            bind(view, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item instanceof PartyBranchBean ? ((PartyBranchBean) item).name
                    : "xiehui".equals(orgType) ? "会员" : "党员");
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
