/*
 * Lists party members of category "3" for the area code passed in the fragment's arguments, paging
 * through getPartyManageList. The user can open a member's details or remove the member after
 * confirming. onCreateView builds the views, the shared members list with its adapter, the
 * recycler and the refresh layout in that order, then starts a refresh that loads page 1. refresh
 * replaces the rows and reads totalpage and total, while loadMore appends the page that onLoadMore
 * has already moved pageNo to. A registered PartyManageCountListener receives the total after each
 * refresh, 0 when a refresh fails, and the lowered total after each removal.
 */
package com.lanvatia.wubacountry.audit;

import android.content.Context;
import android.os.Bundle;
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
 * 未激活党员列表
 */
public class PartyManageFragment extends Fragment {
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
     * until a refresh reports more pages. Only refresh updates it.
     */
    private int totalPage = 1;
    /**
     * The server's member count, kept so that each removal can report one less than before.
     */
    int total = 1;
    /**
     * The rows shown by the adapter, which is built with this list. refresh clears it, loadMore
     * appends to it and a removal deletes from it, and each change is followed by an adapter
     * notification.
     */
    ArrayList<PartyManage> members;
    ConfirmDialog dialog;
    PartyManageCountListener countListener;

    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // Uses pageNo as it stands; onLoadMore has already increased it to the page wanted.
        PartyApi.getPartyManageList(areaCode, "3", String.valueOf(pageNo), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                try {
                    if (code == 0) {
                        // Every top-level key other than onlines, totalpage and total is read as
                        // an array of members, and the members of every such group are appended to
                        // the list.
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
                        // A failed page moves pageNo back to the last loaded page, so the next
                        // load-more requests the same page again.
                        pageNo--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    // On a parse failure the footer animation is still ended, so the layout can
                    // load again.
                    refreshLayout.finishLoadmore();
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAdapter() {
        members = new ArrayList<>();
        adapter = new PartyManagerAdapter(context, members, 3);
        adapter.setOnMemberActionListener(new PartyManagerAdapter.OnMemberActionListener() {
            @Override
            public void onRemove(final int position) {
                // The member is captured when the dialog opens and looked up again when the
                // removal response arrives, so the list may change in between.
                final PartyManage member = members.get(position);
                // The dialog is created anew for each tap and stored in the field, replacing any
                // earlier one.
                dialog = new ConfirmDialog(context, 0);
                dialog.setTitleText("提示");
                dialog.setMessageText("是否将" + members.get(position).name + "移出?");
                dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PartyApi.removePartyMember(member.memberId, member.id, member.partyBranchid, new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                                if (code == 0) {
                                    ToastUtils.showToast("移出成功");
                                    // Finds the row with indexOf instead of the tapped position,
                                    // because a refresh or another removal may have shifted it. If
                                    // the member is gone (index -1), the list, the empty view and
                                    // the count are left untouched.
                                    int index = members.indexOf(member);
                                    if (index >= 0) {
                                        members.remove(index);
                                        adapter.notifyItemRemoved(index);
                                        // The rows after the removed one move up, so they are
                                        // rebound to update their positions. For example, removing
                                        // index 1 of 5 leaves 4 rows and rebinds 3 rows starting
                                        // at index 1. Removing the last row makes the index equal
                                        // the new size, so this step is skipped.
                                        if (index != members.size()) {
                                            adapter.notifyItemRangeChanged(index, members.size() - index);
                                        }
                                        updateEmptyView();
                                        // The prefix decrement hands the listener the new value,
                                        // for example 11 when total was 12.
                                        if (countListener != null)
                                            countListener.onCountChanged(--total);
                                    }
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
                // Reads the tapped row's fields straight from members at the adapter position and
                // passes them to PartyMemberActions with a fixed "0" argument.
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
                // Works out the next page before committing to it. For example, with totalPage 2
                // and pageNo 2, pn is 3, which is greater than 2, so only a toast appears and
                // pageNo stays 2. Otherwise pageNo is advanced before loadMore reads it.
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
                // A pull-down and the startRefresh call in onCreateView both end up here.
                refresh(refreshLayout);
            }

        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText("暂无未激活的党员");
        refreshLayout = view.findViewById(R.id.refresh_layout);

    }

    private void refresh(final TwinklingRefreshLayout refreshLayout) {
        pageNo = 1;
        // Always asks for page 1, whatever pageNo was before.
        PartyApi.getPartyManageList(areaCode, "3", String.valueOf(1), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                // Clears the list before checking the code, so a failed refresh leaves it empty
                // and shows the empty view.
                members.clear();
                try {
                    if (code == 0) {
                        // If totalpage or total is missing, getInteger returns null and unboxing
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
                        // A failed refresh reports a count of 0 to match the now empty list.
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
     * Makes the empty view VISIBLE when there are no rows and INVISIBLE otherwise; INVISIBLE hides
     * it but keeps its space in the layout.
     */
    public void updateEmptyView() {
        if (members.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else emptyView.setVisibility(View.INVISIBLE);
    }

    public void setCountListener(PartyManageCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the context for the adapter, the dialogs and the refresh header created later in
        // onCreateView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_partymanager_list, null);
        // The fragment must be created with arguments that hold areacode; if getArguments()
        // returns null, this line throws.
        areaCode = getArguments().getString("areacode");
        initViews(view);
        // initAdapter must run before initRecyclerView, which attaches the adapter it creates, and
        // before initRefresh, whose callbacks fill its list.
        initAdapter();
        initRecyclerView();
        initRefresh(view);
        // This refresh makes the first request; nothing is loaded before it.
        refreshLayout.startRefresh();
        return view;
    }

    /**
     * Receives the member count: the total after a successful refresh, 0 after a failed one, and
     * one less after each confirmed removal.
     */
    public interface PartyManageCountListener {
        void onCountChanged(int count);
    }
}
