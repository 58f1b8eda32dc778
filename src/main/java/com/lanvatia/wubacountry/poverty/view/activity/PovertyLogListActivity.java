/*
 * Inflates the poverty log list layout, binds its leader photo, name and department views, a
 * RecyclerView and a refresh layout, and keeps a LoadingDialog for this activity.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;

public class PovertyLogListActivity extends BaseActivity implements View.OnClickListener{

    Activity activity;
    private ImageView leaderPhoto;
    private TextView leaderName, leaderDepartment;
    private RecyclerView logRecycler;
    private TwinklingRefreshLayout refreshLayout;

    LoadingDialog logWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pologlist);
        activity = this;
        initViews();
        // The dialog is created with this activity as its context, after the views are bound.
        logWidget = new LoadingDialog(activity);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Views are assigned with generic findViewById, so no casts are needed.
     */
    private void initViews(){
        leaderPhoto = findViewById(R.id.iv_leader_photo);
        leaderName = findViewById(R.id.tv_leader_name);
        leaderDepartment = findViewById(R.id.tv_leader_department);
        logRecycler = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.refresh_layout);
    }
}
