/*
 * Full-screen popup that lists point source categories for a target and reports the one the user
 * picks. loadSources requests one page at a time. Page 1 resets the list to a leading "全部" entry
 * with id "-1", and pull-up load-more fetches the next page until totalPages is reached. Tapping
 * an item marks it selected, posts the bean on the event bus, calls the listener with its name and
 * id, and dismisses the popup. Tapping the background view also dismisses it.
 */
package com.lanvatia.commlib.party.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.party.view.adapter.IntegralSourceAdapter;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.BasePopup;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分来源类型弹层
 */

public class IntegralSourcePopup extends BasePopup {

    int popupWidth;
    private Activity activity;
    private View backgroundView;
    private View popupView;
    private ListView listView;
    private List<IntegralSourceBean.ListBean> sourceList;
    private IntegralSourceAdapter adapter;
    private String targetId;
    private String categoryId;
    private OnSourceSelectedListener selectListener;
    NFRefreshLayout refreshLayout;
    /**
     * Paging state shared by loadSources and the load-more handler: pageIndex is the page being
     * requested, totalPages comes from the last successful response, and each page asks for 20
     * items.
     */
    private int pageIndex = 1;
    private int totalPages = 1;
    private int pageSize = 20;

    public interface OnSourceSelectedListener {
        void onSourceSelected(String name, String code);
    }

    public IntegralSourcePopup(Activity ctx) {
        this.activity = ctx;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.traslate50)));
        initViews();
        initAdapter();
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(popupView);
    }

    private void initAdapter() {
        sourceList = new ArrayList<IntegralSourceBean.ListBean>();
        adapter = new IntegralSourceAdapter(sourceList, activity);
        listView.setAdapter(adapter);
    }

    /**
     * The selected item is sent two ways, as the bean over EventBusUtils and as name plus id to
     * selectListener. selectListener is called without a null check, so set it before the list can
     * be tapped.
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (sourceList != null) {
                        adapter.setSelectPosition(position);
                        EventBusUtils.post(sourceList.get(position));
                        selectListener.onSourceSelected(sourceList.get(position).name, sourceList.get(position).id);
                        adapter.notifyDataSetChanged();
                        IntegralSourcePopup.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        popupView = activity.getLayoutInflater().inflate(R.layout.module_popwindow_partysourcetype, null);
        listView = popupView.findViewById(R.id.list_view);
        refreshLayout = popupView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off; only load-more is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // At the last page load-more just ends with a toast, e.g. with totalPages 3 and
                // pageIndex 3 there is no request. Otherwise the page number goes up first so
                // loadSources fetches the next page.
                if (pageIndex >= totalPages) {
                    ToastUtils.showToast("没有更多数据了");
                    IntegralSourcePopup.this.refreshLayout.finishLoadmore();
                } else {
                    pageIndex++;
                    loadSources(targetId, categoryId);
                }
            }
        });
        backgroundView = popupView.findViewById(R.id.view_bk);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralSourcePopup.this.dismiss();
            }
        });
        popupWidth = DensityUtils.dp2px(activity, 280f);

        bindItemClick();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setTargetId(String id) {
        this.targetId = id;
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener l) {
        this.selectListener = l;
    }

    /**
     * The categoryId field is overwritten only by a non-empty argument, so load-more keeps the
     * last real category. The request itself uses the argument as passed.
     */
    public void loadSources(String target, String categoryId) {
        this.targetId = target;
        if (!StringUtils.isEmpty(categoryId)) {
            this.categoryId = categoryId;
        }
        PartyApi.getIntegralSourceList(targetId, categoryId, pageIndex, pageSize, new NetTypedCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean result, String msg, int requestId) {
                // On page 1 the list is cleared and "全部" (id "-1") is put first even when the
                // request fails. The adapter is notified then, and again on success.
                if (pageIndex == 1) {
                    sourceList.clear();
                    IntegralSourceBean.ListBean bean=new IntegralSourceBean.ListBean();
                    bean.id="-1";
                    bean.name="全部";
                    sourceList.add(bean);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                }else{
                    refreshLayout.finishLoadmore();
                }
                // Only a successful response with a list updates totalPages and appends rows. Each
                // appended bean is flagged isParent before it is added.
                if (code == 0 && result != null && result.list != null) {
                    totalPages = result.totalpage;
                    for (IntegralSourceBean.ListBean bean1 : result.list) {
                        bean1.isParent=true;
                    }
                    sourceList.addAll(result.list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Anchors the popup as a drop-down below the given view.
     */
    public void showBelow(View view) {
        showAsDropDown(view);
    }

}
