/*
 * Shows a paged list of grass-roots organizations for the area code passed in the intent. initView
 * wires the recycler's refresh and load-more callbacks, which set pageIndex and call loadParties.
 * initData reads the area code, starts a refresh and attaches an adapter that shares the parties
 * list. The response callback clears the list on page 1 and appends each page. It turns load-more
 * on or off from totalpage and steps pageIndex back after a failed load-more.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.view.adapter.PartyAdapter;
import com.lanvatia.commlib.village.model.PartyList;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/*
* 基层组织
* */
public class VillagePartyListActivity extends BaseActivity {

    private NFRcyclerView recyclerView;
    /**
     * pageIndex is shared by the listener and the callback; the callback reads it when the
     * response arrives, not when the request was sent.
     */
    private int pageIndex=1;
    private String pageSize="20";
    private String areaCode;
    private List<PartyList.Party> parties=new ArrayList<>();
    private PartyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_party_list);
        initView();
        initData();
    }

    private void initData() {
        // areaCode is read before refresh() because every request sends it.
        areaCode=getIntent().getStringExtra("areaCode");
        recyclerView.refresh();
        adapter=new PartyAdapter(mContext,parties);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        initHead(R.id.headerview,"基层组织");
        recyclerView= findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                loadParties();
            }
            @Override
            public void onLoadMore() {
                // The index is advanced before the request and restored in the failure branch.
                ++ pageIndex;
                loadParties();
            }
        });
    }

    /**
     * 加载基层组织
     */
    private void loadParties() {
        MenuApi.getPartyList(areaCode, pageIndex+"", pageSize, new NetTypedCallback<PartyList>() {
            @Override
            public void onResult(int code, PartyList result, String errorMessage, int id) {
                if (code==0){
                    // Any exception while applying the response is printed, and the adapter is
                    // notified of whatever the list now holds.
                    try {
                        if (pageIndex==1){
                            parties.clear();
                            recyclerView.refreshComplete();
                        }else {
                            recyclerView.loadMoreComplete();
                        }
                        // With totalpage 3, reaching page 3 disables load-more, while page 2 keeps
                        // it enabled.
                        if (pageIndex>=result.totalpage){
                            recyclerView.setLoadingMoreEnabled(false);
                        }else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                        parties.addAll(result.list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // A failed first page only ends the refresh indicator and leaves the current
                    // list as it was.
                    if (pageIndex==1){
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                        // Stepping back means the next load-more asks for the same page again.
                        --pageIndex;
                    }
                    ToastUtils2.showToast(errorMessage);
                }
            }
        });

    }
}
