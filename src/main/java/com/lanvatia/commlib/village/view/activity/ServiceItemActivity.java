/*
 * Lets the user pick one entry from a dictionary list fetched from the server and returns it to
 * the calling screen. The dictionary type comes from the launching intent. The fetched entries are
 * appended to results and shown through a TextLabelAdapter. Tapping a row sends that entry back as
 * the 'data' extra with RESULT_OK and closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.TextLabelAdapter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<ResultBean> results = new ArrayList<>();
    private TextLabelAdapter adapter;

    /**
     * Returns the 'type' extra, or an empty string when there is no intent or the extra is null or
     * empty, so the request never receives null.
     */
    private String getType() {
        if (getIntent() == null) {
            return "";
        }
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_item);
        // initView must run first, because the load callback calls notifyDataSetChanged on the
        // adapter created there.
        initView();
        loadServiceItems();
    }

    private void loadServiceItems() {
        NflibApi.getDictionary(getType(), new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian resultBean, String msg, int id) {
                // On code 0 with a null result list nothing changes. On any other code the server
                // message is shown.
                if (code == 0) {
                    if (resultBean.result != null) {
                        results.addAll(resultBean.result);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    protected void initView() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择服务项目");
        headerView.setClickListener(this);
        ListView listView = findViewById(R.id.service_lv);
        listView.setOnItemClickListener(this);
        adapter = new TextLabelAdapter(this);
        // The adapter is given results, which loadServiceItems appends to before notifying the
        // adapter.
        adapter.setItems(results);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is used directly as an index into results, and that ResultBean is
        // returned under 'data'.
        Intent intent = new Intent();
        intent.putExtra("data", results.get(i));
        setResult(RESULT_OK, intent);
        finish();
    }
}
