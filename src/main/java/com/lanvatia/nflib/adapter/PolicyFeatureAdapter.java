/*
 * Lists groups of selectable ResultBean options for an AdapterView, one titled chip grid per
 * PolicyMatchZidian.DicListBean. Each group's grid gets a new LightLabelAdapter over group.chid. A
 * chip tap goes through toggleSelect, which flips isSelect on the shared ResultBean objects and
 * redraws, and in single-select mode it clears every group's flags first. collectSelected walks
 * the same objects and posts the selected ones as one ZiDian through EventBusUtils, so selection
 * state lives only in the isSelect fields.
 */
package com.lanvatia.nflib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.PolicyMatchZidian;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.Iterator;
import java.util.List;

public class PolicyFeatureAdapter extends BaseAdapter {
    Activity activity;
    public  List<PolicyMatchZidian.DicListBean> groups;
    /**
     * Stays false with the two-argument constructor, which lets any number of chips be selected at
     * once.
     */
    boolean singleSelect;
    public PolicyFeatureAdapter(List<PolicyMatchZidian.DicListBean> groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    public PolicyFeatureAdapter(List<PolicyMatchZidian.DicListBean> groups, Activity activity, boolean singleSelect) {
        this.groups = groups;
        this.activity = activity;
        this.singleSelect = singleSelect;
    }

    /**
     * Gathers chips in group order, then in chip order, and posts a ZiDian even when nothing is
     * selected. selected.result must be non-null after construction and every group's chid must be
     * non-null, or the loops throw.
     */
    public void collectSelected(){
        ZiDian selected=new ZiDian();
        for(PolicyMatchZidian.DicListBean group:groups){
            for (ResultBean item:group.chid){
                if(item.isSelect==true){
                    selected.result.add(item);
                }
            }
        }
        EventBusUtils.post(selected);
    }
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a group.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_policyfeature, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PolicyMatchZidian.DicListBean group = groups.get(position);
        // A null group or a null chid hides both the title and the grid.
        if(group!=null&&group.chid!=null){
            holder.gridView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(group.name);

            // Each bind builds a new LightLabelAdapter over group.chid, so the chips show the
            // current isSelect flags and the click handler refreshes the adapter attached to this
            // grid.
            final LightLabelAdapter adapter = new LightLabelAdapter(activity, group.chid);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    // p indexes group.chid, the same list the chip adapter displays.
                    toggleSelect(p, group.chid,adapter);
                }
            });
        }else {
            holder.gridView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {

        public View itemView;
        public TextView titleView;
        public NoScrollGridView gridView;

        public ViewHolder(View view) {
            itemView = view;
            titleView = view.findViewById(R.id.tv_type_name);
            gridView = view.findViewById(R.id.grid_light);
        }
    }

    // In single-select mode every other selection is cleared first
    private void toggleSelect(int position, List<ResultBean> data, LightLabelAdapter adapter)
    {
        // Example: in single-select mode with chip 2 of group A selected, tapping chip 0 of group
        // B sets every flag to false and redraws the outer list, then sets B[0] to true. Tapping
        // an already selected chip clears it and flips it back, so it stays selected.
        if (singleSelect)
        {
            for(PolicyMatchZidian.DicListBean  group: groups ){
                Iterator<ResultBean> item = group.chid.iterator();
                while (item.hasNext())
                {
                    ResultBean f = item.next();
                    f.isSelect=false;
                }
            }

            notifyDataSetChanged();
        }
        data.get(position).isSelect=!data.get(position).isSelect;
        // Redraws only the tapped group's grid; in multi-select mode the outer list is not
        // redrawn.
        adapter.notifyDataSetChanged();

    }
}
