/*
 * Shows the people registered for the area code passed in the intent, loaded page by page through
 * NflibApi.searchCircleList and narrowed by the search box text. Pull-to-refresh and the search
 * button both go through refreshList, which resets to page 1 and rebuilds the list; pull-up goes
 * through onLoadMore and loadMore, which fetch the next page while pageNo stays within totalPage.
 * With no keyword, raw items collect in searchResults and friends.list is rebuilt from all of them
 * as letter groups with separator rows; with a keyword, items are appended to friends.list
 * ungrouped. The adapter is built on friends.list, and the code only clears and refills that list
 * in place. Tapping the invite row requires login and a chosen area, then opens a share dialog.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.adapter.VillageFriendAdapter;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请老乡
 */
@Route(path = "/comm/fellow")
public class VillageFriendListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headView;

    /**
     * Read and trimmed on every refresh and load-more, so the keyword in force is whatever the box
     * holds at request time.
     */
    private EditText searchEdit;
    VillageFriendAdapter adapter;
    /**
     * Rows the adapter shows; without a keyword they include separator items made by
     * groupByPinyin.
     */
    VillageFriend friends;
    /**
     * Ungrouped items gathered across all pages while there is no keyword; each regroup starts
     * from this list. It stays empty during keyword searches.
     */
    VillageFriend searchResults;
    private RecyclerView listView;

    TwinklingRefreshLayout refreshLayout;

    LinearLayout finFriendLayout;

    private TextView nameView;
    private ImageView photoView;

    /**
     * Sent with every request; read in onCreate before initView starts the first refresh.
     */
    String areaCode;
    View emptyView;
    TextView emptyText;

    /**
     * 1-based page of the latest request. onLoadMore raises it before loadMore runs, and loadMore
     * lowers it again if the request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set from "totalpage" only when a refresh returns a non-empty list; otherwise the previous
     * value is kept.
     */
    private int totalPage = 1;

    /**
     * Always restarts at page 1, so a new keyword replaces the old results instead of adding to
     * them.
     */
    private void refreshList(final TwinklingRefreshLayout layout) {
        pageNo = 1;
        final String keyword = searchEdit.getText().toString().trim();
        showLoading("正在加载");
        NflibApi.searchCircleList(areaCode, String.valueOf(pageNo), String.valueOf(pageSize), keyword, new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject response, String errorMsg, int id) {
                try {
                    dismissLoadingDialog();
                    // Both lists are cleared before errorNo is checked, so a failed refresh leaves
                    // an empty list and shows the empty view.
                    friends.list.clear();
                    searchResults.list.clear();
                    if (errorNo == 0) {
                        if (response != null && !response.isEmpty()) {
                            final String areaName = response.getString("areaname");   // 当前地区名
                            // The area name from the response is handed to the adapter as its
                            // filter text.
                            adapter.setFilterText(areaName);
                            JSONArray list = response.getJSONArray("list");
                            if (list.size() > 0) {
                                totalPage = response.getInteger("totalpage");
                                int length = list.size();
                                final List<VillageFriend.ItemBean> objects = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    objects.add(list.getJSONObject(i).toJavaObject(VillageFriend.ItemBean.class));
                                }
                                // 有关键字时直接追加，否则按拼音分组
                                if (!StringUtils.isEmpty(keyword)) {
                                    // Keyword results skip grouping and separators.
                                    friends.list.addAll(objects);
                                } else {
                                    // The same fetched items go into searchResults; friends.list
                                    // is then rebuilt from the whole of searchResults.
                                    searchResults.list.addAll(objects);
                                    friends.list.clear();
                                    friends.list.addAll(groupByPinyin(searchResults.list));
                                }
                            } else {
                                friends.list.clear();
                                searchResults.list.clear();
                            }
                        } else {
                            friends.list.clear();
                            searchResults.list.clear();
                        }
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    // The spinner is stopped on both the normal and exception paths, so a parse
                    // failure does not leave the refresh running.
                    layout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                    layout.finishRefreshing();
                }
            }
        });
    }

    /**
     * Drops items with an empty pinyinCode, then walks the rest in order and inserts a separator
     * wherever the group key changes. The key is the first letter in upper case, or "#" when
     * StringUtils.isAlpha rejects the code. Each item's pinyinCode is overwritten with that key,
     * so later regroups see single-character codes. Nothing is sorted: for codes li, zhang, liu
     * the result is [L] li [Z] zhang [L] liu. Null or empty input is returned unchanged.
     */
    private List<VillageFriend.ItemBean> groupByPinyin(List<VillageFriend.ItemBean> originArray) {
        if (originArray == null || originArray.size() == 0) return originArray;
        List<VillageFriend.ItemBean> deepArray = new ArrayList<>();
        for (VillageFriend.ItemBean vf : originArray) {
            if (!StringUtils.isEmpty(vf.pinyinCode))
                deepArray.add(vf);
        }
        int length = deepArray.size();
        List<VillageFriend.ItemBean> objects = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                VillageFriend.ItemBean seperator = new VillageFriend.ItemBean();
                seperator.isSeperator = true;
                // The first item gets a separator but keeps its full code until the next pass
                // rewrites it as preFriend; a lone item is never rewritten.
                String prePinYin = deepArray.get(0).pinyinCode;
                if (StringUtils.isAlpha(prePinYin)) {
                    seperator.pinyinCode = prePinYin.substring(0, 1).toUpperCase();
                } else {
                    seperator.pinyinCode = "#";
                }
                objects.add(seperator);
                objects.add(deepArray.get(0));
            } else {
                VillageFriend.ItemBean preFriend = deepArray.get(i - 1);
                VillageFriend.ItemBean afterFriend = deepArray.get(i);

                String prePinYin = preFriend.pinyinCode;
                String afterPinYin = afterFriend.pinyinCode;
                if (StringUtils.isAlpha(prePinYin)) {
                    preFriend.pinyinCode = prePinYin.substring(0, 1).toUpperCase();
                } else {
                    preFriend.pinyinCode = "#";
                }

                if (StringUtils.isAlpha(afterPinYin)) {
                    afterFriend.pinyinCode = afterPinYin.substring(0, 1).toUpperCase();
                } else {
                    afterFriend.pinyinCode = "#";
                }

                // Compares with the previous item's already rewritten key, so an item whose key
                // matches its neighbour joins the current group without a new separator.
                if (preFriend.pinyinCode.equals(afterFriend.pinyinCode)) {
                    objects.add(afterFriend);
                } else {
                    VillageFriend.ItemBean seperator = new VillageFriend.ItemBean();
                    seperator.isSeperator = true;
                    seperator.pinyinCode = afterFriend.pinyinCode;
                    objects.add(seperator);
                    objects.add(afterFriend);
                }
            }
        }
        return objects;
    }

    /**
     * startRefresh comes last so that searchEdit, the adapter and both lists exist before the
     * refresh callback reaches refreshList.
     */
    private void initView() {
        initHeader();
        initRefresh();
        searchEdit = findViewById(R.id.et_name);
        photoView = findViewById(R.id.iv_photo);
        nameView = findViewById(R.id.tv_name);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText("没有用户注册该地区,快来邀请老乡吧！");
        finFriendLayout = findViewById(R.id.ll_finFriend);
        finFriendLayout.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        photoView.setImageResource(R.mipmap.icon_ivisit);
        nameView.setText("邀请老乡");
        initAdapter();
        refreshLayout.startRefresh();
    }

    /**
     * Requests the page onLoadMore has just selected. Without a keyword, the new items are added
     * to searchResults and the entire visible list is regrouped. Neither totalPage nor the empty
     * view is updated here.
     */
    private void loadMore(final TwinklingRefreshLayout layout) {
        final String keyword = searchEdit.getText().toString().trim();
        NflibApi.searchCircleList(areaCode, String.valueOf(pageNo), String.valueOf(pageSize), keyword, new NetTypedCallback<VillageFriend>() {
            @Override
            public void onResult(int errorNo, VillageFriend response, String errorMsg, int id) {
                try {
                    if (errorNo == 0) {
                        // 有关键字时直接追加，否则按拼音分组
                        if (!StringUtils.isEmpty(keyword)) {
                            friends.list.addAll(response.list);
                        } else {
                            searchResults.list.addAll(response.list);
                            friends.list.clear();
                            friends.list.addAll(groupByPinyin(searchResults.list));
                        }
                    } else {
                        // Undoes the increment made in onLoadMore, so the next pull asks for the
                        // same page again.
                        pageNo--;
                    }

                    adapter.notifyDataSetChanged();
                    layout.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                    layout.finishLoadmore();
                }
            }
        });
    }


    private void initHeader() {
        headView = findViewById(R.id.head_view);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("老乡簿");

        headView.setClickListener(this);
    }

    /**
     * The two lists are created here, and the adapter is built on friends.list, so this must run
     * before any request callback touches them.
     */
    private void initAdapter() {
        friends = new VillageFriend();
        searchResults = new VillageFriend();
        searchResults.list = new ArrayList<>();
        friends.list = new ArrayList<>();
        listView = findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new VillageFriendAdapter(mContext, friends.list);
        listView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mContext);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with pageNo 2 and totalPage 2, the next page would be 3 > 2, so pageNo
                // goes back to 2 and no request is sent.
                int currentPageNum = pageNo;
                pageNo++;
                if (pageNo > totalPage) {
                    ToastUtils.show("没有更多数据了哦");
                    pageNo = currentPageNum;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshList(refreshLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.ll_finFriend) {//找老乡

            // Login is checked first, then the area; each failure opens its own page and stops
            // here.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (!checkArea()) {
                return;
            }
            String title = mContext.getResources().getString(R.string.app_name);
            String des = UserSession.getNickname() + "邀请您加入" + title;
            String content = "";
            // The hometown name fills the share text; the session address is used when the
            // hometown name is empty.
            String txt = UserSession.getHomeTownName();
            if (StringUtils.isEmpty(txt)) {
                txt = UserSession.getAddress();
            }
            content = txt + "的人都在这里等您。";
            ShareDialog dialog = new ShareDialog(mContext, "", ApiUrls.appShareUrl(), des, content);
            dialog.show();
        } else if (v.getId() == R.id.tv_search) { // 搜索
            hideKeyboard();
            // Calls refreshList directly rather than through startRefresh, restarting at page 1
            // with the current keyword.
            refreshList(refreshLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vfriendlist);
        areaCode = getIntent().getStringExtra("areacode");
        initView();
    }

    /**
     * With no area id in the session, opens area selection and reports false so the caller stops.
     */
    public boolean checkArea() {
        if (StringUtils.isEmpty(UserSession.getAreaId())) {
            AppRouter.openAreaSelect(this, "SelectArea", "选择地区");
            return false;
        }
        return true;
    }

    /**
     * Runs only after a refresh, not after load-more. The message depends on whether the search
     * box holds any text, untrimmed.
     */
    public void updateEmptyView() {
        if (friends.list.size() == 0) {
            if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                emptyText.setText("没有用户注册该地区,快来邀请老乡吧！");
            } else {
                emptyText.setText("没有你要查找的老乡");
            }

            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
