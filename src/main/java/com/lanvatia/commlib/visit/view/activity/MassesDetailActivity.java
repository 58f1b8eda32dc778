/*
 * Shows the user's pairing list. onCreate builds a HelpManListPresenter from the launching Intent
 * before init(). init() then attaches a HelpManAdapter, using the item_masses layout, over
 * presenter.getHelpManList() and calls showComments(). loadComments() redraws the whole adapter
 * with notifyDataSetChanged, which is what the lint suppression covers. The header's left button
 * finishes the screen.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.CommentContract;
import com.lanvatia.commlib.visit.presenter.HelpManListPresenter;
import com.lanvatia.commlib.visit.adapter.HelpManAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class MassesDetailActivity extends BaseActivity implements CommentContract.Presenter {

    public HelpManListPresenter presenter;
    private HelpManAdapter adapter;

    @Override
    public void initPresenter() {
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void loadComments() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Must run after the presenter exists, since the adapter is built over its list before
     * showComments() is called.
     */
    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("我的结对");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpManAdapter(this, R.layout.item_masses, presenter.getHelpManList());
        recyclerView.setAdapter(adapter);
        presenter.showComments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_masses_detail);
        presenter = new HelpManListPresenter(this, getIntent());
        init();
    }
}
