/*
 * Lists organization-relation transfer records page by page and opens a record's detail screen
 * when it is tapped. The refresh started in initData loads page 1. Load-more starts disabled and
 * is turned on only when a response shows that more pages remain. loadRecords parses totalpage and
 * list from the raw JSON, replaces the rows on page 1 or appends them otherwise, and steps page
 * back after any failure.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.party.adapter.PartyRelationAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PartyOrgRelationRecordActivity extends BaseActivity {
  private HeaderView headerView;
  private ListView listView;
  private NFRefreshLayout refreshLayout;
  private PartyRelationAdapter adapter;
  /**
   * The adapter wraps this list, and rows change only through clear and addAll followed by
   * notifyDataSetChanged.
   */
  private List<PartyOrgRelationBean> records = new ArrayList<>();
  private int page = 1;
  private int pageSize = 20;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This reuses the member list layout, which provides the header, lv_list and refresh_layout
    // ids looked up below.
    setContentView(R.layout.act_party_member_list);
    initView();
    initData();
  }

  private void initData() {
    adapter = new PartyRelationAdapter(mContext, records);
    listView.setAdapter(adapter);
    refreshLayout.startRefresh();
  }

  private void initView() {
    headerView = findViewById(R.id.header);
    listView = findViewById(R.id.lv_list);
    refreshLayout = findViewById(R.id.refresh_layout);
    headerView.setTitle("组织关系转接记录");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // Load-more stays off until the first response. With totalpage 1, it never turns on.
    refreshLayout.setAutoLoadMore(false);
    refreshLayout.setEnableLoadmore(false);
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        page++;
        loadRecords();
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        page = 1;
        loadRecords();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes records directly, and only the record's id is passed to the
        // detail screen.
        PartyMemberActions.openOrgRelationDetail(mContext, records.get(position).id);
      }
    });
  }

  public void loadRecords() {
    PartyApi.getOrgRelationRecords(String.valueOf(page),
        String.valueOf(pageSize), new NetCallback() {
      @Override
      public void onResponse(int code, JSONObject jsonObject, String error, int id) {
        // Both indicators are stopped on every response, whichever one was running.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (code == 0) {
          try {
            // fastjson's getInteger returns null for a missing key, and unboxing it throws. The
            // catch below handles that case.
            int totalpage = jsonObject.getInteger("totalpage");
            List<PartyOrgRelationBean> list = JSON.parseArray(jsonObject.getString("list"), PartyOrgRelationBean.class);
            // Example: page 2 of 5 keeps load-more on, while page 5 of 5 turns it off.
            if (page >= totalpage) {
              refreshLayout.setEnableLoadmore(false);
            } else {
              refreshLayout.setEnableLoadmore(true);
            }
            // Rows are cleared only after parsing succeeds, so a bad page-1 response keeps the old
            // rows visible.
            if (page == 1) {
              records.clear();
            }
            records.addAll(list);
            adapter.notifyDataSetChanged();
          } catch (Exception e) {
            e.printStackTrace();
            // page is rolled back only above 1, so it never drops below the first page.
            if (page > 1) {
              page--;
            }
          }
        } else {
          ToastUtils.show(error);
          if (page > 1) {
            page--;
          }
        }
      }
    });
  }
}
