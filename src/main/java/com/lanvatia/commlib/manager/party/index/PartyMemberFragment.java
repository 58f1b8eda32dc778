package com.lanvatia.commlib.manager.party.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择党员: the members of one party type (argument "partyType") of the managed organisation; the
 * ones ticked go back to the caller as "selectPartys" with their "partyType".
 */
public class PartyMemberFragment extends BaseFragment {
    private NFRefreshLayout refreshLayout;
    private PartyMemberAdapter memberAdapter;
    private List<Partymember.ListBean> members = new ArrayList<>();
    private String partyType;
    private int pageNum = 1;
    private int totalPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_party_member_select, container, false);
        partyType = getArguments() == null ? "" : getArguments().getString("partyType", "");
        refreshLayout = view.findViewById(R.id.refresh_layout);
        ListView listView = view.findViewById(R.id.list);
        memberAdapter = new PartyMemberAdapter(getActivity());
        memberAdapter.setMembers(members);
        listView.setAdapter(memberAdapter);
        view.findViewById(R.id.ll_submit).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                loadMembers(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                if (pageNum >= totalPage) {
                    refreshLayout.finishLoadmore();
                } else {
                    loadMembers(pageNum + 1);
                }
            }
        });
        loadMembers(1);
        return view;
    }

    private void loadMembers(final int page) {
        String orgCode = PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
        PartyApi.getTypeMembers(orgCode, partyType, page, 20, new NetTypedCallback<Partymember>() {
            @Override
            public void onResult(int code, Partymember result, String msg, int id) {
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0 && result != null && result.list != null) {
                    if (page == 1) {
                        members.clear();
                    }
                    pageNum = page;
                    totalPage = result.totalpage;
                    members.addAll(result.list);
                } else if (code != 0) {
                    ToastUtils.show(msg);
                }
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_submit) {
            ArrayList<Partymember.ListBean> selected = memberAdapter.getSelectedMembers();
            if (selected.size() == 0) {
                ToastUtils.show("请选择党员");
                return;
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectPartys", selected);
            intent.putExtra("partyType", partyType);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
