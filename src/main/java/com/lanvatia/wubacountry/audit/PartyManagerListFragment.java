/*
 * Lists party-member management records for the area code given in the fragment arguments, in a
 * RecyclerView with pull-to-refresh and load-more. A refresh runs loadFirstPage, which clears
 * members, reads totalpage and total and reports the total through TotalCountListener. A load-more
 * raises pageNum and runs loadMore, which appends. In both, each response key other than onlines,
 * totalpage and total is read as an array of PartyManage objects and flattened into members, which
 * the adapter displays after notifyDataSetChanged. Message 10024, registered with EventBus while
 * the view exists, restarts the refresh.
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
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.party.adapter.PartyManagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PartyManagerListFragment extends Fragment implements Handler.Callback  {

    Context context;
    /**
     * This is the same list instance given to the adapter. Loads change it in place, so it must
     * never be reassigned.
     */
    ArrayList<PartyManage> members;
    PartyManagerAdapter adapter;
    private NFRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;
    private String areaCode;
    /**
     * This listener is optional and set through setListener. Only loadFirstPage calls it, and
     * loadMore never does.
     */
    TotalCountListener listener;
    /**
     * Holds the page last requested. onLoadMore raises it before loadMore runs, and loadMore
     * lowers it back when the request or its parsing fails.
     */
    private int pageNum =1;//分页号
    private int pageSize =20;//每页展示量
    /**
     * totalPage starts at 1, so load-more stops at once until a refresh has stored the server's
     * totalpage.
     */
    private int totalPage =1;//列表页总数len
    private int total =0;//列表总条数

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.act_partymanager_list,null);
        // The fragment must be created with an "areacode" argument. getArguments() is null for a
        // fragment without arguments, and this call would then throw.
        areaCode=getArguments().getString("areacode");
        // Order matters. initRecyclerView needs the recycler from initViews and the adapter from
        // initAdapter. The refresh listener must be installed before startRefresh so the first
        // load actually runs.
        initViews(view);
        initAdapter();
        initRecyclerView();
        initRefreshLayout(view);
        refreshLayout.startRefresh();
        // Registers for message 10024, which handleMessage turns into a refresh. The registration
        // is removed in onDestroyView.
        EventBus.getInstance().register(this,10024);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    private void initRefreshLayout(View view) {
        refreshLayout =  view.findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout){
                loadFirstPage(refreshLayout);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalPage 2 and pageNum 2, pageNum becomes 3, which is greater
                // than 2, so it is restored to 2 and nothing is requested.
                int tempPage = pageNum;
                ++pageNum;
                if (pageNum > totalPage) {
                    ToastUtils.showMessage("没有更多数据了哦！");
                    pageNum = tempPage;
                    refreshLayout.finishLoadmore();
                } else {
                    loadMore(refreshLayout);
                }
            }
        });
    }

    private void initAdapter() {
        members = new ArrayList<>();
        adapter=new PartyManagerAdapter(context,members,0);
        adapter.setOnMemberActionListener(new PartyManagerAdapter.OnMemberActionListener() {
            @Override
            public void onRemove(int position) {
                // position is used directly as an index into members, which is the list the
                // adapter renders, so rows and entries line up. Both actions open the same member
                // detail screen with identical arguments.
                String userId = members.get(position).memberId;
                String mobile = members.get(position).mobile;
                String name = members.get(position).name;
                String oranization = members.get(position).partyBranchname;
                PartyMemberActions.openMemberDetail(context, userId, mobile, name, oranization, members.get(position).id, members.get(position).partyBranchid,"1",members.get(position).idcard);
            }

            @Override
            public void onDetail(int position) {
                String userId = members.get(position).memberId;
                String mobile = members.get(position).mobile;
                String name = members.get(position).name;
                String oranization = members.get(position).partyBranchname;
                PartyMemberActions.openMemberDetail(context, userId, mobile, name, oranization, members.get(position).id, members.get(position).partyBranchid,"1",members.get(position).idcard);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews(View view) {
        recyclerView =  view.findViewById(R.id.rv_list);
        emptyView =  view.findViewById(R.id.empty_view);
        emptyText =  view.findViewById(R.id.empty_text);
        emptyText.setText("暂无党员申请加入党群");
        refreshLayout =  view.findViewById(R.id.refresh_layout);
    }
    private void loadFirstPage(final TwinklingRefreshLayout refreshLayout) {
        pageNum = 1;
        // Page 1 is requested explicitly, matching the reset of pageNum just above.
        PartyApi.getPartyManageList(areaCode, "0", String.valueOf(1), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // members is cleared before the code is checked, so a failed refresh leaves an
                // empty list and reports a total of 0.
                members.clear();
                try {
                    // A success code with an empty JSON object is handled like a failure: nothing
                    // is added and the listener gets 0.
                    if (code == 0&&data.size()>0) {
                        totalPage=data.getInteger("totalpage");
                        PartyManagerListFragment.this.total=data.getInteger("total");
                        if(listener!=null){
                            listener.onTotalChanged(PartyManagerListFragment.this.total);
                        }
                        Set<String> set = data.keySet();
                        List<String> list = new ArrayList<String>();
                        for (String key : set) {
                            // Every key except the three counters is treated as a group of
                            // records. Each group is read as an array and appended in the order
                            // the key set yields.
                            if (!key.equals("onlines")&&!key.equals("totalpage")&&!key.equals("total")) {
                                if (key instanceof String) {
                                    list.add(key);
                                }
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            JSONArray new_data = data.getJSONArray(list.get(i));
                            for (int j = 0; j < new_data.size(); j++) {
                                PartyManage newsBean = new_data.getJSONObject(j).toJavaObject(PartyManage.class);
                                members.add(newsBean);
                            }
                        }
                    }else {
                        if(listener!=null){
                            listener.onTotalChanged(0);
                        }
                    }
                    // This runs after members has been rebuilt, so the empty view reflects the new
                    // contents before the adapter redraws.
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
    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // This requests the pageNum that onLoadMore has already raised. totalPage, total and the
        // empty view are not updated on this path.
        PartyApi.getPartyManageList(areaCode, "0", String.valueOf(pageNum), String.valueOf(pageSize), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                try {
                    if (code == 0) {
                        if (code == 0) {
                            Set<String> set = data.keySet();
                            List<String> list = new ArrayList<String>();
                            for (String key : set) {
                                if (!key.equals("onlines")&&!key.equals("totalpage")&&!key.equals("total")) {
                                    if (key instanceof String) {
                                        list.add(key);
                                    }
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                JSONArray new_data = data.getJSONArray(list.get(i));
                                for (int j = 0; j < new_data.size(); j++) {
                                    PartyManage newsBean = new_data.getJSONObject(j).toJavaObject(PartyManage.class);
                                    members.add(newsBean);
                                }
                            }
                        }
                    } else {
                        // A non-zero code undoes the increment from onLoadMore so the next pull-up
                        // retries this page. Rows already loaded are kept.
                        pageNum--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    // A parsing exception also undoes the increment. Any records appended before
                    // the failure stay in members.
                    pageNum--;
                    refreshLayout.finishLoadmore();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 更新emptyview 状态
     */
    public void updateEmptyView() {
        if (members.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the empty view but still reserves its layout space, unlike GONE.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
    public void setListener(TotalCountListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10024://刷新列表
                // This starts the refresh header, whose onRefresh calls loadFirstPage and reloads
                // from page 1.
                refreshLayout.startRefresh();
                break;
        }
        return false;
    }


    /**
     * Receives the record count: the server's total after a successful refresh, or 0 when the
     * refresh fails or returns an empty object.
     */
    public static interface TotalCountListener {
        void onTotalChanged(int total);
    }
}
