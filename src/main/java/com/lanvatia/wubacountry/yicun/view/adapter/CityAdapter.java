package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.model.CityEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * Rows of the city picker's index: the index letters and the city names.
 */
public class CityAdapter extends IndexableAdapter<CityEntity> {
    private final LayoutInflater inflater;

    public CityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new NameHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new NameHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((NameHolder) holder).nameView.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((NameHolder) holder).nameView.setText(entity.getName());
    }

    private static class NameHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        NameHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
