package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a household's details (arguments id, idcard, name): its lines of text, loaded each time
 * the tab shows, and an optional action.
 */
public abstract class PovertyDetailFragment extends BaseFragment {
    protected TextView contentView;
    protected Button actionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poverty_detail, container, false);
        contentView = view.findViewById(R.id.tv_content);
        actionButton = view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    protected abstract void load();

    protected String arg(String key) {
        return getArguments() == null ? "" : getArguments().getString(key);
    }

    /**
     * Shows "label: value" lines, leaving out those without a value.
     */
    protected void show(String... labelsAndValues) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            if (!StringUtils.isEmpty(labelsAndValues[i + 1])) {
                lines.add(labelsAndValues[i] + ": " + labelsAndValues[i + 1]);
            }
        }
        contentView.setText(lines.isEmpty() ? "暂无信息" : TextUtils.join("\n", lines));
    }

    @Override
    public void onClick(View v) {
    }
}
