/*
 * Lists the users who liked an item, taken from the "item" parcelable array-list extra. The header
 * shows their count, and tapping a row opens that user's home page. In onCreate, initView must run
 * before initHeader and initAdapter, which use the views it finds.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.release.grid.BSTLikeAdapter;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

/**
 * 点赞列表
 */
public class BSTLikeListActivity extends BaseActivity implements View.OnClickListener {
    private BSTLikeAdapter adapter;
    private HeaderView header;

    private ArrayList<BSTDetailsBean.Item1> items;

    private void initHeader() {
        // For example, three entries give the title "点赞 3".
        header.setTitle("点赞 " + items.size());
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
    }

    private void initAdapter() {
        adapter = new BSTLikeAdapter(mContext,items);
        listView.setAdapter(adapter);
    }

    private ListView listView;

    private void initView() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.lv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_praise);
        // Set before initAdapter and the click listener, which both pass mContext on.
        mContext = this;
        // The same list backs the header count, the adapter and the row clicks, so each row index
        // matches an entry.
        items = getIntent().getParcelableArrayListExtra("item");
        initView();
        initHeader();
        initAdapter();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is used directly as the index into items.
                PhoneCaller.openUserHome(mContext,items.get(position).userid);
            }
        });
    }
}
