/*
 * Lists the villagers registered in the area given by the areacode extra, in pages of 20, with
 * pull-to-refresh, load-more and an invite entry at the top. A refresh resets to page 1, replaces
 * the list and records the total page count. Load-more advances pageIndex and appends the next
 * page, refusing to go past totalPages. friendData.list is the single list shared by the adapter
 * and both network callbacks; each callback mutates it and then notifies the adapter. The invite
 * entry needs a logged-in user and a chosen area before the invite window opens.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api.JsonCallback;
import com.lanvatia.nflib.callback.ObjectCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.wubacountry.village.view.adapter.VillageFriendAdapter;
import com.lanvatia.wubacountry.widget.InviteWindow;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

public class VillageFriendListActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout addFriendButton;
    private HeaderView headerView;
    private ImageView ivPhoto;
    private TextView tvName;
    private RecyclerView recyclerView;
    VillageFriendAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    VillageFriend friendData;
    /**
     * Area from the intent, used only for the friend queries; the invite window reads the app-wide
     * area code instead.
     */
    String areaCode;
    View emptyView;
    TextView emptyText;
    private int pageIndex = 1;//当前的刷新时第几页
    private int pageSize = 20;//加载页面的数据量
    /**
     * Starts at 1, so a load-more before any refresh has set it finds page 2 out of range and
     * shows the no-more-data toast. Only a refresh that returns a non-empty list updates it.
     */
    private int totalPages = 1;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vfriendlist);
        areaCode = getIntent().getStringExtra("areacode");
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.ll_finFriend:
                // A guest is sent to login and the method returns, so neither the area check nor
                // the invite window runs.
                if (!AppApplication.isLogin()) {
                    ToastUtil.toLogin((Context) mActivity);
                    return;
                }
                boolean isAreaSelected = isAreaSelected();
                if (isAreaSelected) {
                    InviteWindow inviteWindow = new InviteWindow(mActivity);
                    // This local areaCode shadows the field. It comes from the app-wide setting
                    // and falls back to the default area code when that setting is empty.
                    String areaCode = AppApplication.getAreaCode();
                    if (StringUtils.isEmpty(areaCode)) {
                        areaCode = AppApplication.getDefaultAreaCode();
                    }
                    inviteWindow.setData(AppApplication.getUserId(), areaCode);
                    inviteWindow.initView();
                    inviteWindow.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the areaid preference is empty, it opens the area selection page and returns false, and
     * the caller then skips the invite window.
     */
    public boolean isAreaSelected() {
        boolean isSelected = true;
        if (StringUtils.isEmpty(AppApplication.getPreference("areaid", ""))) {
            ToastUtil.openPage(mActivity, "SelectArea", "选择地区");
            isSelected = false;
        }
        return isSelected;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        initHeader();
        initRefresh();
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView)findViewById(R.id.empty_text);

        emptyText.setText("没有用户注册该地区,快来邀请老乡吧！");

        addFriendButton = (LinearLayout) findViewById(R.id.ll_finFriend);
        addFriendButton.setOnClickListener(this);

        ivPhoto.setImageResource(R.mipmap.icon_ivisit);
        tvName.setText("邀请老乡");

        // initRefresh has already set refreshLayout, and initList must run before startRefresh
        // because the refresh callback writes into friendData.list and notifies the adapter that
        // initList creates.
        initList();
        refreshLayout.startRefresh();
    }

    /**
     * 展示出列表
     */
    private void initList() {
        friendData = new VillageFriend();
        friendData.list = new ArrayList<VillageFriend.ItemBean>();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager llManager = new WrapContentLinearLayoutManager(mActivity);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        // The adapter gets the same list instance as friendData, so the later clear and addAll
        // calls change exactly what it displays.
        adapter = new VillageFriendAdapter(mActivity, friendData.list);
        recyclerView.setAdapter(adapter);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("老乡簿");
        headerView.setClickListener(this);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mActivity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshFriends(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // pageIndex is advanced before the check and put back if it passes totalPages.
                // Example: with totalPages 3 and pageIndex 3, the index becomes 4, is reverted to
                // 3, the toast shows and the footer spinner is closed without a request.
                int targetIndex = pageIndex;
                pageIndex = pageIndex + 1;
                if (pageIndex > totalPages) {
                    pageIndex = targetIndex;
                    ToastUtils.show(mActivity, "没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    loadFriends(refreshLayout);
                }
            }
        });
    }

    /**
     * 加载
     */
    private void loadFriends(final TwinklingRefreshLayout refreshLayout) {
        // Fetches page pageIndex and appends its items. On a non-zero what the counter steps back,
        // so the next load-more asks for the same page again. finishLoadmore is called on both the
        // normal and the exception path so the footer spinner stops.
        VillageApi.getVillageFriends(areaCode, String.valueOf(pageIndex), String.valueOf(pageSize),
                (StringCallback) new ObjectCallback<VillageFriend>() {
            @Override
            public void onResponse(int what, VillageFriend result, String msg, int pagesum) {
                try {
                    if (what == 0) {
                        friendData.list.addAll(result.list);
                    } else {
                        pageIndex--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshFriends(final TwinklingRefreshLayout refreshLayout) {
        // Resetting to page 1 before the request means a following load-more continues from page
        // 2.
        pageIndex = 1;
        VillageApi.getVillageFriends(areaCode, String.valueOf(pageIndex), String.valueOf(pageSize),
                (StringCallback) new JsonCallback() {
            @Override
            public void onResponse(int what, JSONObject response, String msg, int pagesumm) {
                try {
                    // The list is cleared before what is checked, so a failed refresh leaves an
                    // empty list and shows the empty view.
                    friendData.list.clear();
                    if (what == 0) {
                        String areaName = response.getString("areaname");
                        adapter.setAreaName(areaName);
                        JSONArray ja = response.getJSONArray("list");
                        // totalpage is read only when the page has items; an empty result keeps
                        // the previous totalPages.
                        if (ja.size() > 0) {
                            totalPages = response.getInteger("totalpage");
                            int d = ja.size();
                            for (int i = 0; i < d; i++) {
                                // Each JSON element is turned into an ItemBean with fastjson's
                                // toJavaObject; the areaname field goes to the adapter separately.
                                VillageFriend.ItemBean itemBean = ja.getJSONObject(i).toJavaObject(VillageFriend.ItemBean.class);
                                friendData.list.add(itemBean);
                            }

                        }
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }


    /**
     * In this file it is called only after a refresh, not after load-more. INVISIBLE hides the
     * empty view while keeping its layout space.
     */
    public void updateEmptyView() {
        if (friendData.list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
