/*
 * Shows ZiDian result entries as a single-choice list of names in a RecyclerView. The tapped row
 * is shown in nf_orange and the rest in black59. The choice is kept only as an index in
 * selectedIndex, read through getSelectedIndex, and every tap redraws all rows.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

public class ShopTypeAdapter extends RecyclerView.Adapter {
    ZiDian data;
    Context context;
    /**
     * Starts at 100, so no row is highlighted before the first tap unless the list holds more than
     * 100 entries.
     */
    int selectedIndex =100;
    public ShopTypeAdapter(ZiDian data,Context context) {
        this.data = data;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // data and data.result are read here without checks, so both must be non-null.
        return data.result.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final  ViewHolder holder=(ViewHolder)viewHolder;
        if(data!=null&&data.result!=null&&data.result.size()>0){
            ResultBean bean=data.result.get(position);
            holder.nameView.setText(bean.name);
            // Both colours are set on every bind, so recycled rows lose an old highlight.
            if(selectedIndex==position){
                holder.nameView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black59));
            }
            // Example: tapping row 4 sets selectedIndex to 4, and notifyDataSetChanged rebinds
            // every row, turning row 4 orange and the previous row back to black59.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex=position;
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shoptype, parent, false);
        return new ViewHolder(v);
    }






/**
 * Returns 100 until the first tap.
 */
public int getSelectedIndex(){
        return selectedIndex;
}
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_type);
        }
    }
}
