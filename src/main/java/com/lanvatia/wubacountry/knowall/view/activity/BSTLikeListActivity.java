/*
 * Shows the likes of a post as a list, taking the entries from the parcelable "item" extra. The
 * header title shows the like count, and tapping a row opens that liker's home page by user id.
 * The extra is read before initHeader and initAdapter, which both use it.
 */
package com.lanvatia.wubacountry.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;
import com.lanvatia.commlib.release.grid.BSTLikeAdapter;

import java.util.ArrayList;

/**
 * 类说明:  点赞列表
 */
public class BSTLikeListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ArrayList<BSTDetailsBean.Item1> likeList;
    private ListView listView;
    private BSTLikeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_praise);
        mContext = this;
        Intent intent = getIntent();
        // The list must be present: initHeader reads its size, and the adapter and the click
        // handler index into it.
        likeList = intent.getParcelableArrayListExtra("item");
        initViews();
        initHeader();
        initAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are used directly as indices into likeList.
                ToastUtil.gotoUserHome(mContext, likeList.get(position).userid);
            }
        });
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.lv);
    }

    private void initHeader() {
        // For example, three likes give a title ending in " 3".
        headerView.setTitle("点赞 " + likeList.size());
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
        }
    }

    private void initAdapter() {
        adapter = new BSTLikeAdapter(mContext, likeList);
        listView.setAdapter(adapter);
    }
}
