package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.CommentListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on one post ("id", of theme "themealias"), 20 a page, for managing them: a long
 * press deletes one.
 */
public class CommentManagerFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    private final List<FriendListBean.CommentListBean> comments = new ArrayList<>();
    private CommentListAdapter adapter;
    private String id;
    private boolean hasMore = true, loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.frag_comment_manager, container, false);
        id = getArguments().getString("id");
        adapter = new CommentListAdapter(getActivity(), comments, getArguments().getString("themealias"), null);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
                confirmDelete(comments.get(position));
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                if (count > 0 && first + visible >= count && hasMore && !loading) {
                    load(comments.get(comments.size() - 1).id);
                }
            }
        });
        load("0");
        return listView;
    }

    @Override
    public void onClick(View v) {
    }

    private void load(final String lastId) {
        loading = true;
        NflibApi.getRegionPage(id, lastId, PAGE_SIZE + "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                loading = false;
                JSONArray page = code == 0 ? data.getJSONArray("list") : null;
                if ("0".equals(lastId)) {
                    comments.clear();
                }
                if (page != null) {
                    comments.addAll(page.toJavaList(FriendListBean.CommentListBean.class));
                }
                hasMore = page != null && page.size() == PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void confirmDelete(final FriendListBean.CommentListBean comment) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), 1);
        dialog.setMessage("确定删除这条评论？");
        dialog.setPositiveButton("删除", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                NflibApi.deleteRemark(comment.id, UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        if (code == 0) {
                            comments.remove(comment);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
        dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
