package com.lanvatia.wubacountry.village.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.Resolutions;

import java.util.List;

/**
 * The issues of a meeting, each to be given its vote (通过 / 不通过) and the result in words.
 */
public class ResolutionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Resolutions> resolutions;

    public ResolutionListAdapter(Context context, List<Resolutions> resolutions) {
        this.context = context;
        this.resolutions = resolutions;
    }

    @Override
    public int getCount() {
        return resolutions.size();
    }

    @Override
    public Object getItem(int position) {
        return resolutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Resolutions resolution = resolutions.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_resolution, parent, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(resolution.title);
        RadioGroup results = view.findViewById(R.id.rg_result);
        results.check("通过".equals(resolution.results) ? R.id.rb_pass : "不通过".equals(resolution.results) ? R.id.rb_refuse : -1);
        results.setOnCheckedChangeListener((group, checkedId) -> resolution.results = checkedId == R.id.rb_pass ? "通过" : "不通过");
        EditText content = view.findViewById(R.id.edit_content);
        content.setText(resolution.content);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resolution.content = s.toString();
            }
        });
        return view;
    }
}
