/*
 * Shows a paged, pull-to-refresh list of party members for the region code stored in preferences,
 * and returns a tapped member to the screen that opened it. onCreate binds the views, then
 * initData attaches the adapter to the shared members list and starts a refresh. The refresh
 * listener sets page to 1 and calls loadMembers, and load-more increments page first. The
 * loadMembers callback either replaces or appends rows depending on page, and turns load-more off
 * once page reaches the server's total page count.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.party.adapter.PartyMemberListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartyMemberListActivity extends BaseActivity {
  private HeaderView headerView;
  private ListView listView;
  private NFRefreshLayout refreshLayout;
  private PartyMemberListAdapter adapter;
  private String regionCode;
  /**
   * The adapter wraps this exact list, and rows change only through clear and addAll followed by
   * notifyDataSetChanged, so assigning a new list here would leave the adapter showing stale data.
   */
  private List<Partymember.ListBean> members = new ArrayList<>();
  /**
   * Pages are 1-based. onRefresh resets page to 1, onLoadMore increments it before the request,
   * and a failed load-more steps it back.
   */
  private int page = 1;
  private int pageSize = 20;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_party_member_list);
    // initView must run first because initData uses listView and refreshLayout.
    initView();
    initData();
  }

  private void initData() {
    regionCode = PreferenceHelper.getPartyAreaCode();
    adapter = new PartyMemberListAdapter(mContext, members);
    listView.setAdapter(adapter);
    // Starting a refresh fires the onRefresh listener set in initView, which performs the first
    // load.
    refreshLayout.startRefresh();
  }

  private void initView() {
    headerView = findViewById(R.id.header);
    listView = findViewById(R.id.lv_list);
    refreshLayout = findViewById(R.id.refresh_layout);
    headerView.setTitle("党员列表");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        page++;
        loadMembers();
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        page = 1;
        // A previous last-page response may have disabled load-more, so a fresh refresh turns it
        // back on.
        refreshLayout.setEnableLoadmore(true);
        loadMembers();
      }
    });
    // Picking a member returns it to the caller
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes members directly, because the adapter shows that same list.
        Partymember.ListBean bean = members.get(position);
        Intent intent = new Intent();
        // The key "bean" is the one PartyOrgRelationOutActivity reads back with
        // getParcelableExtra.
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  public void loadMembers() {
    PartyApi.getPartyMemberList(regionCode, "dangyuan",
        String.valueOf(page), String.valueOf(pageSize), null, new NetTypedCallback<Partymember>() {
          @Override
          public void onResult(int code, Partymember partymember, String error, int id) {
            if (code == 0) {
              try {
                // Page 1 is a refresh, so the old rows are cleared before new ones are added. Any
                // other page only appends.
                if (page == 1) {
                  members.clear();
                  refreshLayout.finishRefreshing();
                } else {
                  refreshLayout.finishLoadmore();
                }
                // Example: with totalpage 3, loading page 3 disables load-more so no fourth page
                // is requested.
                if (page >= partymember.totalpage) {
                  refreshLayout.setEnableLoadmore(false);
                }
                members.addAll(partymember.list);
                adapter.notifyDataSetChanged();
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              if (page == 1) {
                refreshLayout.finishRefreshing();
              } else {
                refreshLayout.finishLoadmore();
                // Stepping page back makes the next load-more request the same failed page again.
                page--;
              }
              ToastUtils.show(error);
            }
          }
        });
  }
}
