/*
 * Lists bindings for one person. A HelpBindPresenter built from the launching Intent supplies the
 * bind model, whose name forms the title, and the list that feeds HelpBindAdapter. The adapter
 * also receives that bind model. showReportForm() runs last, after the adapter is attached, and
 * submitReport() refreshes the whole adapter.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.ReportContract;
import com.lanvatia.commlib.visit.presenter.HelpBindPresenter;
import com.lanvatia.commlib.visit.adapter.HelpBindAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class ManageHelpObjActivity extends BaseActivity implements ReportContract.Presenter {

    private HelpBindPresenter presenter;
    private HelpBindAdapter adapter;

    @Override
    public void initPresenter() {
    }

    @Override
    public void submitReport() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only defers to the base class; no header button is handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    protected void init() {
        // Created first because the title and the adapter below both read from it.
        presenter = new HelpBindPresenter(this, getIntent());
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(presenter.getBindModel().name + "的结对");
        headerView.setClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpBindAdapter(this, presenter.getPoorList());
        adapter.setBindModel(presenter.getBindModel());
        recyclerView.setAdapter(adapter);
        presenter.showReportForm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manage_help_obj);
        init();
    }
}
