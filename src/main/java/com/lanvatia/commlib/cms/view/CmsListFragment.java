/*
 * Shows a pull-to-refresh, paged list of CMS articles for the type, area code and website taken
 * from the fragment arguments. onCreateView inflates the layout once, then initList binds the
 * shared items list to the adapter and setListeners registers the refresh and load-more handlers
 * before starting the first load. refresh resets pageNo to 1 and calls loadData. The response
 * callback reads pageNo to decide whether to clear items or append to them, and stores totalPage
 * so later load-more calls know where to stop.
 */
package com.lanvatia.commlib.cms.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.CmsListAdapter;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of CMS articles filtered by type, area code and website.
 */
public class CmsListFragment extends BaseFragment implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private CmsListAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<CmsDetailForServer> items = new ArrayList<>();
    /**
     * One-based. It is read again when the response arrives, so its value at that moment decides
     * between resetting the list and appending to it.
     */
    private int pageNo = 1;                            //加载页面页数
    private int pageSize = 20;                    //每次加载的个数
    /**
     * Stays 0 until a successful response, so a load-more before then raises pageNo above it and
     * only marks the list as having no more.
     */
    private int totalPage = 0;                            //总页数
    private String areaCode;  //区划
    private String website;  //域名
    private String type;  //分类

    @Override
    public void onClick(View view) {
    }

    private void initList() {
        // Requires the fragment to be created with an arguments bundle; a missing key just leaves
        // the field null.
        type = getArguments().getString("type");
        areaCode = getArguments().getString("areacode");
        website = getArguments().getString("website");
        if (StringUtils.isEmpty(website)) {
            website = ApiUrls.websiteCode;
        }
        recyclerView = rootView.findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CmsListAdapter(getActivity(), items);
        // Tapping the empty view calls recyclerView.refresh(), which reaches refresh() through the
        // loading listener's onRefresh.
        adapter.setOnEmptyClickListener(position -> recyclerView.refresh());
        recyclerView.setAdapter(adapter);
        recyclerView.loadMoreComplete();
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The increment comes before the check. For example, with totalPage 3 and page 3
                // loaded, pageNo becomes 4, which is greater than 3, so no request is sent; only a
                // refresh sets it back to 1.
                pageNo++;
                if (pageNo > totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    loadData();
                }

            }
        });
        // The first load starts here, after the listener is registered.
        refresh();
    }

    public void refresh() {
        pageNo = 1;
        loadData();
    }

    public void loadData() {
        CommentApi.getCmsList(areaCode,type, website, areaCode, String.valueOf(pageNo), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int returncode, JSONObject result, String msg, int id) {
                // Page 1 stops the refresh spinner and clears the old items before anything is
                // added. This also happens when the request fails, so a failed refresh leaves an
                // empty list.
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                    items.clear();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (returncode == 0) {
                    try {
                        // With fastjson, getIntValue returns 0 when "totalpage" is absent, and
                        // every later load-more then stops at once.
                        totalPage = result.getIntValue("totalpage");
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && array.size() > 0) {
                            List<CmsDetailForServer> batch = new ArrayList<>();
                            int len = array.size();
                            for (int i = 0; i < len; i++) {
                                CmsDetailForServer item = array.getJSONObject(i).toJavaObject(CmsDetailForServer.class);
                                // coverimg is parsed as a JSON array of strings. If it does not
                                // parse, the exception jumps to the catch before addAll, so none
                                // of that page's items are added.
                                item.imgs = JSON.parseArray(item.coverimg, String.class);
                                batch.add(item);
                            }
                            items.addAll(batch);
                        }
                        // Empty type 0 is used for a successful load that leaves no items, and 1
                        // for a parse error or a non-zero return code.
                        if (items.size() == 0) {
                            adapter.setEmptyType(0);
                        }
                    } catch (Exception e) {
                        adapter.setEmptyType(1);
                        e.printStackTrace();
                    }
                } else {
                    adapter.setEmptyType(1);
                }
                // Runs after every response, including errors, so a cleared list is also redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its setup are created only once and reused when the fragment's view is
        // created again, so the list and its paging state carry over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_nflist, null);
            mActivity = getActivity();
            initList();
            setListeners();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
