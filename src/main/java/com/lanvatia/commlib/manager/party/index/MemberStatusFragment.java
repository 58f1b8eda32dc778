package com.lanvatia.commlib.manager.party.index;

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
import com.lanvatia.wubacountry.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of 党群管理: the managed organisation's members in one state, whose number is reported
 * to the tab title.
 */
public abstract class MemberStatusFragment extends BaseFragment {
    private final List<Partymember.ListBean> members = new ArrayList<>();
    private PartyMemberAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * The state listed: "0" waiting for audit, "1" certified, "3" not activated.
     */
    protected abstract String status();

    protected abstract void onCount(int count);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_party_member_status, container, false);
        ListView listView = view.findViewById(R.id.list);
        adapter = new PartyMemberAdapter(getActivity());
        adapter.setMembers(members);
        listView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                load();
            }
        });
        load();
        return view;
    }

    private void load() {
        PartyApi.getPartyManageList(PreferenceHelper.getInstance().getStringPref("manager_party_code", ""), status(), "1", "100", new NetTypedCallback<Partymember>() {
            @Override
            public void onResult(int code, Partymember data, String msg, int id) {
                refreshLayout.finishRefreshing();
                members.clear();
                if (code == 0 && data != null && data.list != null) {
                    members.addAll(data.list);
                    onCount(data.total);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
