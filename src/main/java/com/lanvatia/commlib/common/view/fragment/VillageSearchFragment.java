/*
 * Searches regions by keyword with page-number paging and shows the matches in a load-more list. A
 * VillageSelectEvent sets the keyword and starts from page 1. Each load-more asks for the next
 * page while pageIndex is below the server's totalPage. The response callback clears the list for
 * page 1, appends later pages, and switches the loading and empty views.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.RegionSearchBean;
import com.lanvatia.commlib.common.model.eventbean.VillageSelectEvent;
import com.lanvatia.commlib.adapter.RegionSearchAdapter;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索结果
 */
public class VillageSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 根布局
     */
    private View rootView;

    RegionSearchBean searchResult;
    RegionSearchAdapter adapter;

    private NFRcyclerView recyclerView;
    String keyword;
    /**
     * api 分页
     */

    int pageIndex=1;

    int pageSize=20;
    /**
     * Page count from the last successful response. Starting at 1 keeps load more inactive until a
     * search reports more pages.
     */
    int totalPage=1;
    /**
     * 是否有数据显示
     */
    private LinearLayout loadingView;
    private LinearLayout emptyLayout;

    private TextView emptyText;

    private void setupList() {
        searchResult=new RegionSearchBean();
        searchResult.result=new ArrayList();
        // search changes searchResult.result in place and then notifies the adapter, which was
        // built on that list.
        adapter=new RegionSearchAdapter(searchResult.result,mActivity);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
// 可实现下拉
                recyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
//可实现上拉
//翻页或滚动加载数据
                if(totalPage>pageIndex){
                    pageIndex++;
                    search(keyword);
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });

    }

    private void bindViews(View view) {

        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setPullRefreshEnabled(false);

        loadingView=view.findViewById(R.id.ll_loading);
        emptyText=view.findViewById(R.id.empty_text);
        emptyLayout=view.findViewById(R.id.empty_layout);
        emptyText.setText("没有相关的村或社区");

    }

    public  void search( String name){
        if(StringUtils.isEmpty(name)){
            ToastUtils2.show("请输入关键词");
            return;
        }
        // Only the first page shows the full loading view; later pages rely on the load-more
        // footer, which the callback closes.
        if (this.pageIndex==1){
            loadingView.setVisibility(View.VISIBLE);
        }
        AddressApi.searchRegion(name,"5",this.pageIndex,pageSize, new NetTypedCallback<RegionSearchBean>() {
            @Override
            public void onResult(int errorCode, RegionSearchBean result, String errorMsg, int id) {
                loadingView.setVisibility(View.GONE);
                // pageIndex is read when the response arrives, not when the request was sent.
                if (pageIndex==1){
                    searchResult.result.clear();
                }else{
                    recyclerView.loadMoreComplete();
                }
                if (errorCode==0&&result!=null){
                    List<RegionSearchBean.ResultBean> items = result.result;
                    if (items!=null){
                        // totalPage is updated only when the response carries a list; a null list
                        // keeps the previous count.
                        VillageSearchFragment.this.totalPage =result.totalpage;
                        searchResult.result.addAll(items);
                    }
                }else if (pageIndex>1){
                    // A failed later page rolls the index back, so the next load more asks for the
                    // same page again. For example, a failure on page 3 leaves pageIndex at 2. A
                    // failed first page leaves the list cleared and the empty view shown.
                    pageIndex--;
                }
                if (searchResult.result.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }




                adapter.notifyDataSetChanged();
            }
        });
    }
    @Subscribe
    public void VillageSelectEvent(VillageSelectEvent event) {
        // Blank keywords are ignored here, so search's toast only appears for direct calls.
        // Resetting pageIndex and the no-more flag first makes the response replace the list
        // instead of appending to it.
        if(event!=null&&!StringUtils.isEmpty(event.searchEvent)){
            this.pageIndex=1;
            recyclerView.setNoMore(false);
            this.keyword=event.searchEvent;
            search(keyword);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the other list fragments, the view is built and the event registration made only
        // once, with the registration undone in onDestroy.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_villagesearch_list, null);
            mActivity = getActivity();
            EventBusUtils.register(this);
            bindViews(rootView);
            setupList();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {

    }
}
