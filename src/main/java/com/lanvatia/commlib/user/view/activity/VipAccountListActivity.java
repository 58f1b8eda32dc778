/*
 * Shows a paged, pull-to-refresh list of VipAccount entries filtered by the area code, group code
 * and dicValue from the intent. onCreate reads those parameters before initView, because the
 * refresh that ends initView sends the first request with them. The loading listener and
 * loadAccounts share pageNo, totalPage and accountList: refresh restarts at page 1, load-more
 * advances until totalPage, and each response clears or extends the list and sets the adapter's
 * load state.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.module.view.adapter.VipAccountAdapter;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

public class VipAccountListActivity extends BaseActivity {
    /**
     * Sent with every request; it holds the single intent group code, or stays empty when none was
     * passed.
     */
    ArrayList<String> groupCodes = new ArrayList<>(1);
    VipAccountAdapter adapter;

    int pageNo = 1;
    int pageSize = 20;
    /**
     * Serves as the upper bound until a successful response replaces it with account.totalpage.
     */
    int totalPage = 20;
    String groupCode,dicValue, areaCode;
    ArrayList<VipAccount.ListBean> accountList;
    private NFRcyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_viplist);
        readIntentParams();
        initView();
    }

    /**
     * 读取传过来的参数
     */
    private void readIntentParams() {
        groupCode = getIntent().getStringExtra("groupcode");
        dicValue = getIntent().getStringExtra("dicValue");
        areaCode = getIntent().getStringExtra("areacode");
        if (StringUtils.isEmpty(areaCode)) {
            // Without an areacode extra, the area falls back to the session's area id passed
            // through StringUtils.toLevelAreaCode with level 3.
            areaCode = StringUtils.toLevelAreaCode(UserSession.getAreaId(), 3);
        }
        if (!StringUtils.isEmpty(groupCode)) {
            groupCodes.add(groupCode);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // getExtras is null when the intent carries no extras, so this screen expects at least
        // one; a missing title falls back to 官方人员.
        initHead(R.id.head_view, getIntent().getExtras().getString("title", "官方人员"));
        recyclerView = findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(
                mContext);
        recyclerView.setLayoutManager(manager);
        accountList = new ArrayList<>();
        adapter = new VipAccountAdapter(mContext, accountList);
        adapter.setEmptyListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int page) {
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadAccounts(1);
            }

            @Override
            public void onLoadMore() {
                // pageNo is the last page requested. For example, with totalPage 3 and pageNo 3
                // the list is marked as having no more; otherwise pageNo is advanced before the
                // request.
                if (pageNo >= totalPage) {
                    recyclerView.setNoMore(true);
                    return;
                }
                loadAccounts(++pageNo);
            }
        });
        recyclerView.refresh();
    }

    private void loadAccounts(int page) {
        // The request sends the field pageNo, which both callers have just set to the value passed
        // as page.
        ResumeApi.getVipAccounts(this.areaCode, this.groupCodes, pageNo, pageSize, true, true, dicValue,new NetTypedCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount account, String msg, int id) {
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // A first-page response empties the list even when the call failed, so a failed
                // refresh leaves no rows and load state 1.
                if (page == 1) {
                    accountList.clear();
                }
                if (code == 0) {
                    if (account != null && account.list != null) {
                        totalPage = account.totalpage;
                        if (account.list.size() == 0 && pageNo == 1) {
                            adapter.setLoadState(0);
                        } else {
                            accountList.addAll(account.list);
                        }
                    } else {
                        adapter.setLoadState(0);
                    }
                } else {
                    adapter.setLoadState(1);
                    // A failed load-more steps pageNo back so that the next load-more retries it;
                    // for example, a failed page 3 resets pageNo to 2. The pageNo == page check
                    // leaves pageNo alone if another request has moved it since.
                    if (page > 1 && pageNo == page) {
                        pageNo--;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
