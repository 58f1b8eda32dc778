package com.lanvatia.commlib.profile.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.FriendListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态 of a user's home page: the posts of the user in the "userId" argument, newest first,
 * 20 a page; a tapped post opens its detail.
 */
public class UserDynamicFragment extends BaseFragment {
    private View rootView;
    private NFRcyclerView recyclerView;
    private final List<FriendListBean> friends = new ArrayList<>();
    private String userId;
    private String lastId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            userId = getArguments().getString("userId");
            initView();
            recyclerView.refresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        FriendListAdapter adapter = new FriendListAdapter((BaseActivity) getActivity(), new ArrayList<>(), friends);
        adapter.setFlatList(true);
        adapter.setItemClickListener(new FriendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppRouter.openFriendDetail(friends.get(position).id);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lastId = "0";
                loadPage();
            }

            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
    }

    private void loadPage() {
        NflibApi.getUserPublishList(userId, lastId, "UserDynamic", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if ("0".equals(lastId)) {
                    friends.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                JSONArray page = code == 0 ? data.getJSONArray("friends") : null;
                if (page != null) {
                    friends.addAll(page.toJavaList(FriendListBean.class));
                }
                // a page short of 20 is the last one
                recyclerView.setNoMore(page == null || page.size() < 20);
                if (!friends.isEmpty()) {
                    lastId = friends.get(friends.size() - 1).id;
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
