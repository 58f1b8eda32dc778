/*
 * Shows a paged list of area notices. The area code and theme alias come from the intent, and the
 * area falls back to the session area. A refresh resets the cursor lastId to "0" before
 * loadNotices. Each successful response stores the server's lastid, and "-1" marks the last page.
 * A response to a "0" cursor replaces the list and other responses append, and entries without a
 * userId are dropped. onResume refreshes once when a shared preference flag is 0. A floating
 * publish menu appears only for the "shequshouye" theme when a publish area code exists.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.community.ui.adapter.NoticeAdapter;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FriendDataCmsViewActivity extends BaseActivity {

    private HeaderView header;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private NFRcyclerView recyclerView;//通知公告
    private List<FriendListBean> notices;//通知
    /**
     * Paging cursor: "0" asks for the first page, then holds the server's lastid; "-1" means no
     * more pages.
     */
    private String lastId = "0";
    private String areaCode;
    private NoticeAdapter noticeAdapter;
    /**
     * Left null unless initReleaseMenu finds a publish area code.
     */
    private String publishTarget;//默认发布对象
    private String themeAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanvatia.commlib.R.layout.module_act_frienddata_cmsview);
        initView();
        initRecyclerView();
        // initData needs the recycler view set up first because it attaches the adapter and
        // triggers a refresh. initReleaseMenu runs last because it reads themeAlias set in
        // initData.
        initData();
        initReleaseMenu();
    }

    private void initData() {
        areaCode= getIntent().getStringExtra("areacode");
        themeAlias=getIntent().getStringExtra("themealias");
        if(StringUtils.isEmpty(areaCode)){
            areaCode=UserSession.getAreaId();
        }
        notices = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(mContext, notices, themeAlias);
        recyclerView.setAdapter(noticeAdapter);
        // Calling refresh fires onRefresh, which resets the cursor and loads the first page.
        recyclerView.refresh();//默认第一次刷新
    }

    private void initView() {
        header = findViewById(com.lanvatia.commlib.R.id.head_view);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("通知公告");
        header.setOnHeaderClickListener(this);
        recyclerView=findViewById(com.lanvatia.commlib.R.id.rv_list);
        emptyLayout = findViewById(com.lanvatia.commlib.R.id.empty_layout);
        emptyText = findViewById(com.lanvatia.commlib.R.id.empty_text);
        emptyText.setText("暂时没有通知公告,联系当前地区便民服务员进行发布。");
    }

    /**
     * 发布菜单
     */
    private void initReleaseMenu() {
        FloatingActionMenu menu = findViewById(com.lanvatia.commlib.R.id.fam_release_menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Toggling the menu opens the publish screen with publishTarget.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean isOpen) {
                ModuleRouter.openPublish(mContext, publishTarget);
            }
        });

        // The menu is made visible only for this theme with a non-empty publish area code;
        // otherwise its visibility stays as set in the layout.
        if ("shequshouye".equals(themeAlias)) {
            String publishAreaCode = PublishHelper.getPublishAreaCode();
            if (!TextUtils.isEmpty(publishAreaCode)) {
                publishTarget = publishAreaCode;
                menu.setVisibility(View.VISIBLE);
            }
        }
    }
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to "0" makes the response handler clear the list before adding the new
                // page.
                lastId = "0";
                loadNotices();
            }

            @Override
            public void onLoadMore() {
                // A "-1" cursor stops paging without a request; any other value fetches the next
                // page from it.
                if ("-1".equals(lastId)) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                    loadNotices();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.lanvatia.commlib.R.id.txt_header_left) {
            finish();
        }else if(v.getId()==com.lanvatia.commlib.R.id.txt_header_right){
            ModuleRouter.openPublish(mContext, "");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A flag value of 0 is set back to -1 before refreshing, so each time it is set triggers
        // one reload.
        if(PreferenceHelper.getInstance().getIntPref("isputcommunitynoticelist",-1)==0){
            PreferenceHelper.getInstance().putIntPref("isputcommunitynoticelist",-1);
            recyclerView.refresh();
        }
    }

    public void loadNotices() {
        // The request uses the current area code and cursor with the fixed theme "shequshouye".
        NflibApi.getPagedWithPartyBranch(areaCode,lastId, "shequshouye", "", "",new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String message, int id) {
                try {
                    // lastId is read before the response overwrites it, so "0" still marks a
                    // first-page request. That list is cleared even when the request failed,
                    // leaving it empty.
                    if (lastId.equals("0")) {
                        notices.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // Only code 0 moves the cursor and adds entries; other codes keep the old
                    // cursor, so the next load-more repeats the same page.
                    if (responseCode == 0) {
                        lastId = response.getString("lastid");
                        List<FriendListBean> loadMoreDs = new ArrayList<>();
                        JSONArray noticesJsonArray = response.getJSONArray("friends");
                        if (noticesJsonArray != null) {
                            int size = noticesJsonArray.size();
                            for (int i = 0; i < size; i++) {
                                FriendListBean noticeModel = noticesJsonArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Entries whose userId is empty are skipped, so a page may add
                                // fewer items than the server sent.
                                if (!ValidUtils.isEmpty(noticeModel.userId)) {
                                    loadMoreDs.add(noticeModel);
                                }
                            }
                        }
                        notices.addAll(loadMoreDs);
                    }
                    // The empty message shows whenever the list holds nothing after this response.
                    if (notices.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (noticeAdapter != null) {
                        noticeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the refresh or load-more indicator was
                    // already stopped above.
                    e.printStackTrace();
                }
            }
        });
    }
}
