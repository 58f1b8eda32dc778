/*
 * Lists the promotion-poster categories returned by the "cuxiaohaibao" assistant query. Each
 * result is turned into an ActivitySignInfo row. Tapping a row opens TimePickerHelper with the
 * intent's service id and that row's code. The items list backs the adapter and is indexed by the
 * clicked position.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.event.ui.adapter.CategoryAdapter;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class CuxiaoHaibaoActivity extends BaseActivity {

    private ListView listView;
    List<ActivitySignInfo> items = new ArrayList<>();
    private CategoryAdapter adapter;
    private String serviceId;

    private void loadCategories() {
        NflibApi.getAssistantInfo("cuxiaohaibao", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int errorNo, ZiDian data, String errorMsg, int id) {
                if (errorNo == 0) {
                    // The list is cleared first, so a repeated load replaces the rows instead of
                    // adding to them.
                    items.clear();
                    for (ResultBean tem : data.result) {
                        String icStr = "";
                        // Only the first icon is kept. A null or empty icon list gives an empty
                        // string.
                        if (tem.icon != null && tem.icon.size() > 0) {
                            icStr = tem.icon.get(0);
                        }
                        ActivitySignInfo activitySignInfo = new ActivitySignInfo();
                        activitySignInfo.name = tem.name;
                        activitySignInfo.code = tem.code;
                        activitySignInfo.icStr = icStr;
                        // The result's description is stored in topicid.
                        activitySignInfo.topicid = tem.description;
                        items.add(activitySignInfo);
                    }
                    // A new adapter is built on each successful load. On an error, any earlier
                    // rows stay as they were.
                    adapter = new CategoryAdapter(mContext, items);
                    listView.setAdapter(adapter);
                }
            }
        });
    }


    private void initView() {
        initHead(R.id.head_view, "促销分类");
        listView = findViewById(R.id.listview);
        // The request starts before the click listener is set. Until it answers, the list has no
        // rows to tap.
        loadCategories();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivitySignInfo info = items.get(position);
                TimePickerHelper.open(mContext,serviceId, info.code);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_cuxiaohaibao);
        // Read before initView, so the click handler sees the intent's value. It is null if the
        // "serviceid" extra is missing.
        serviceId = getIntent().getStringExtra("serviceid");
        initView();
    }
}
