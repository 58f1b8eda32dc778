/*
 * Shows the signed-in user's avatar and nickname above a list of roles held by a
 * PartyRolesPresenter, and opens the user-info screen when that header row is tapped. onCreate
 * inflates the layout and then calls init, which builds the presenter before the adapter because
 * the adapter is built from rolesPresenter.getRoles(). The presenter calls onRolesChanged to
 * redraw the list, and onResume asks it to refresh the identity each time the screen returns to
 * the front.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.RoleListAdapter;
import com.lanvatia.commlib.mvp.contract.RolesContract;
import com.lanvatia.commlib.presenter.PartyRolesPresenter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 功能：(Roles界面)
 */
public class RolesActivity extends BaseActivity implements RolesContract.PartyRolesView {
    /**
     * Created in init. onResume calls it without a null check, which works because onCreate runs
     * init before the first onResume.
     */
    private PartyRolesPresenter rolesPresenter;

    private RoleListAdapter roleAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rolesPresenter.refreshIdentity();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setTitle("我的身份");

        findViewById(R.id.info_rl).setOnClickListener(this);

        rolesPresenter = new PartyRolesPresenter(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads from getRoles(), and it is redrawn only when onRolesChanged calls
        // notifyDataSetChanged.
        roleAdapter = new RoleListAdapter(this, rolesPresenter.getRoles());
        recyclerView.setAdapter(roleAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        rolesPresenter.loadAll();

        RoundedImageView logo = findViewById(R.id.avatar_img);
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows the bundled
        // default face.
        if (TextUtils.isEmpty(UserSession.getHeadImg())) {
            logo.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(RolesActivity.this, UserSession.getHeadImg(), logo);
        }
        TextView name = findViewById(R.id.name_tv);
        name.setText(UserSession.getNickname());
    }

    @Override
    public void onRolesChanged() {
        roleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The header listener and the info_rl row both arrive here, and super.onClick runs first
        // so the base class sees every click.
        super.onClick(v);
        if (v.getId() == R.id.left_back) {
            finish();
        } else if (v.getId() == R.id.info_rl) {
            AccountNavigator.openUserInfo(mContext);
        }
    }

    /**
     * Does nothing, because rolesPresenter is built inside init.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_roles);

        init();
    }
}
