package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of one footprint ("data"), in the order they were taken.
 */
public class FootPrintDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_detail);
        initHead(R.id.header_view, "足迹详情");
        List<String> rows = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<NFLatLngModel> points = (List<NFLatLngModel>) getIntent().getSerializableExtra("data");
        for (NFLatLngModel point : points) {
            rows.add(point.getFormatTime() + "  " + point.pointName + "\n" + point.detailAddress);
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
