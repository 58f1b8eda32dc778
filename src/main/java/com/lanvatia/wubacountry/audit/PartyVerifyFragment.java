/*
 * Pages through getPartyManageList for category "1" within the area code from the fragment's
 * arguments, showing the members in a RecyclerView where each row can open details or be removed
 * after a confirm dialog. onCreateView creates the members list and adapter, registers the
 * fragment on the app EventBus for message 10024, attaches the recycler and the refresh layout,
 * and then starts the first refresh. refresh replaces the rows and the page and member totals,
 * while loadMore appends the page that onLoadMore advanced to. handleMessage restarts the refresh
 * when a message with what 10024 reaches it, and onDestroyView unregisters from the bus. The count
 * listener hears the total, 0 on failure, and a lowered total after each removal.
 */
package com.lanvatia.wubacountry.audit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyManage;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.party.adapter.PartyManagerAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 审核的党员认证的fragment
 */
public class PartyVerifyFragment extends Fragment implements Handler.Callback {

    private RecyclerView recyclerView;
    private View emptyView;
    private NFRefreshLayout refreshLayout;
    private TextView emptyText;
    PartyManagerAdapter adapter;
    Context context;
    private String areaCode;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The page count from the last successful refresh. It starts at 1, so load-more is refused
     * until a refresh reports more, and loadMore never changes it.
     */
    private int totalPage = 1;
    /**
     * The member total from the last refresh. Each successful removal lowers it by one before it
     * is reported.
     */
    int total = 1;
    /**
     * The rows the adapter was built with. refresh clears it, loadMore appends to it and removal
     * deletes from it, and each change is followed by an adapter notification.
     */
    ArrayList<PartyManage> members;
    ConfirmDialog dialog;
    PartyVerifyCountListener countListener;

    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // Requests category "1" at the current pageNo, which onLoadMore has already raised to the
        // wanted page.
        PartyApi.getPartyManageList(areaCode, "1", String.valueOf(pageNo), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                try {
                    if (code == 0) {
                        // Every top-level key other than onlines, totalpage and total is treated
                        // as an array of members, and the members of every such group are appended
                        // in turn.
                        Set<String> set = jsonObject.keySet();
                        List<String> list = new ArrayList<>();
                        for (String key : set) {
                            if (!key.equals("onlines") && !key.equals("totalpage") && !key.equals("total") && key instanceof String) {
                                list.add(key);
                            }
                        }
                        for (int j = 0; j < list.size(); j++) {
                            JSONArray temp = jsonObject.getJSONArray(list.get(j));
                            for (int z = 0; z < temp.size(); z++) {
                                PartyManage member = temp.getJSONObject(z).toJavaObject(PartyManage.class);
                                members.add(member);
                            }

                        }
                    } else {
                        // A failed page moves pageNo back so that the next load-more requests the
                        // same page again.
                        pageNo--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    // Ends the footer animation even when parsing fails, so load-more stays
                    // usable.
                    refreshLayout.finishLoadmore();
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAdapter() {
        members = new ArrayList<>();
        adapter = new PartyManagerAdapter(context, members, 1);
        adapter.setOnMemberActionListener(new PartyManagerAdapter.OnMemberActionListener() {
            @Override
            public void onRemove(final int position) {
                // The member is taken when the dialog opens and looked up again when the removal
                // response arrives, since the rows may change in between.
                final PartyManage target = members.get(position);
                // Each tap builds a new dialog and stores it in the field, replacing any previous
                // one.
                dialog = new ConfirmDialog(context, 0);
                dialog.setTitleText("提示");
                dialog.setMessageText("是否将" + members.get(position).name + "移出?");
                dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PartyApi.removePartyMember(target.memberId, target.id, target.partyBranchid, new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                                if (code == 0) {
                                    ToastUtils.showToast("移出成功");
                                    // Looks the member up again by identity, because the tapped
                                    // position may be stale by the time the response arrives. If
                                    // the member has already left the list, indexOf gives -1 and
                                    // no row changes.
                                    int index = members.indexOf(target);
                                    if (index >= 0) {
                                        members.remove(index);
                                        adapter.notifyItemRemoved(index);
                                        // Rebinds the rows that moved up. For example, removing
                                        // index 0 of 3 leaves 2 rows and rebinds 2 rows starting
                                        // at index 0. When the removed row was the last one, the
                                        // index equals the new size and nothing is rebound.
                                        if (index != members.size()) {
                                            adapter.notifyItemRangeChanged(index, members.size() - index);
                                        }
                                    }
                                    // The count is lowered on every successful response, even when
                                    // the member was not found in the list. updateEmptyView is not
                                    // called here, so the empty view changes only on the next
                                    // refresh.
                                    if (countListener != null)
                                        countListener.onCountChanged(--total);
                                } else {
                                    ToastUtils.showToast(msg);
                                }
                            }
                        });
                    }
                });
                dialog.show();

            }

            @Override
            public void onDetail(int position) {
                // Reads the tapped row's fields at the adapter position and passes them to
                // PartyMemberActions with a fixed "0" argument.
                String memberId = members.get(position).memberId;
                String phone = members.get(position).mobile;
                String name = members.get(position).name;
                String partyBranchname = members.get(position).partyBranchname;
                String idcard = members.get(position).idcard;
                PartyMemberActions.showMemberDetail(context, memberId, phone, name, partyBranchname, "0", idcard);
            }
        });

    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Checks the next page before committing to it. For example, with totalPage 4 and
                // pageNo 4, pn is 5, which is greater than 4, so only a toast appears and pageNo
                // stays 4. Otherwise pageNo becomes pn before loadMore uses it.
                int pn = pageNo + 1;
                if (pn > totalPage) {
                    ToastUtils.showToast("没有更多数据了哦");
                    pageNo = pn - 1;
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNo = pn;
                loadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down, the first startRefresh and the 10024 message all lead here.
                refresh(refreshLayout);
            }

        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText("暂无党员认证加入党群");
        refreshLayout = view.findViewById(R.id.refresh_layout);

    }

    private void refresh(final TwinklingRefreshLayout refreshLayout) {
        pageNo = 1;
        // Always requests page 1, matching the reset of pageNo above.
        PartyApi.getPartyManageList(areaCode, "1", String.valueOf(1), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                // Clears the rows before looking at the code, so a failed refresh leaves the list
                // empty and the empty view showing.
                members.clear();
                try {
                    if (code == 0) {
                        // A missing totalpage or total makes getInteger return null, and unboxing
                        // it throws. The catch then only ends the animation.
                        totalPage = jsonObject.getInteger("totalpage");
                        total = jsonObject.getInteger("total");
                        if (countListener != null)
                            countListener.onCountChanged(total);
                        Set<String> set = jsonObject.keySet();
                        List<String> list = new ArrayList<>();
                        for (String key : set) {
                            if (!key.equals("onlines") && !key.equals("totalpage") && !key.equals("total") && key instanceof String) {
                                list.add(key);
                            }
                        }
                        for (int j = 0; j < list.size(); j++) {
                            JSONArray temp = jsonObject.getJSONArray(list.get(j));
                            for (int z = 0; z < temp.size(); z++) {
                                PartyManage member = temp.getJSONObject(z).toJavaObject(PartyManage.class);
                                members.add(member);
                            }

                        }
                    } else {
                        // A failed refresh reports 0 to match the emptied list.
                        if (countListener != null)
                            countListener.onCountChanged(0);
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    refreshLayout.finishRefreshing();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * INVISIBLE hides the empty view but keeps its layout space, while VISIBLE shows it when there
     * are no rows.
     */
    public void updateEmptyView() {
        if (members.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else emptyView.setVisibility(View.INVISIBLE);
    }

    public void setCountListener(PartyVerifyCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages with any other what are ignored, and the method returns false in every case.
        if (message.what == 10024) {
            refreshLayout.startRefresh();
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context for the adapter, the dialogs and the refresh header built later in
        // onCreateView.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_partymanager_list, null);
        // The fragment needs arguments that contain areacode; if getArguments() returns null, this
        // line throws.
        areaCode = getArguments().getString("areacode");
        initViews(view);
        initAdapter();
        // Registration happens on every view creation and is undone in onDestroyView, so each
        // registration is paired with one unregister.
        EventBus.getInstance().register(this, 10024);// 收到 10024 消息时刷新列表
        initRecyclerView();
        initRefresh(view);
        // This refresh makes the first request for the list.
        refreshLayout.startRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, a later 10024 message no longer reaches this fragment and its old
        // refreshLayout.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Receives the member count: the total after a successful refresh, 0 after a failed one, and
     * one less after each successful removal response.
     */
    public interface PartyVerifyCountListener {
        void onCountChanged(int count);
    }
}
