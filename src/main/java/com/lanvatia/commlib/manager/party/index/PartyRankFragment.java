/*
 * Shows one paged ranking list for an organisation: type 1 loads the activity list and type 2 the
 * organisation statistics, 20 rows per page, both through PartyIndexPresenter. Each onResume goes
 * back to page 1 and rereads type and orgCode from the arguments, which creates a new presenter
 * and requests that page. The presenter's show callback adds the page to the accumulated list and
 * sets a new adapter. A PartyIndexEvent on the EventBus asks for the next page when none is
 * loading and pages remain.
 */
package com.lanvatia.commlib.manager.party.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.contract.PartyIndexContract;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.manager.party.adapter.PartyActiveAdapter;
import com.lanvatia.commlib.manager.party.adapter.PartyOrgStatAdapter;
import com.lanvatia.commlib.manager.presenter.PartyIndexPresenter;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.party.model.eventbean.PartyIndexEvent;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.data.url.StatUrls;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyRankFragment extends BaseFragment implements PartyIndexContract.PartyIndexView {
    private View rootView;
    private ListView listView;

    /**
     * The default is replaced in readArguments by the "type" argument. A missing argument gives 0,
     * and loadData then requests nothing.
     */
    private int type = 1;// 1认证比例 2活跃指数
    private String orgCode;

    private PartyIndexPresenter presenter;
    private List<PartyOrgStatistics.Statistics> orgStatList = new ArrayList<>();
    private List<PartyOrgActive.Active> activeList = new ArrayList<>();
    /**
     * Page numbers start at 1 and are sent to the presenter as a string.
     */
    private int pageIndex = 1;// 分页序号
    /**
     * Taken from the last response. It stays 0 until the first page arrives, so loadMore does
     * nothing before then.
     */
    private long totalPages;
    /**
     * Set in loadData and cleared by the show callbacks. It keeps a second page request from
     * starting while one is in flight.
     */
    private boolean loading = false;// 是否正在加载

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs presenter to be set already. Both requests use a fixed page size of "20".
     */
    private void loadData() {
        loading = true;
        switch (type) {
            case 1:
                presenter.loadActiveList(orgCode, "" + pageIndex, "20");
                break;
            case 2:
                presenter.loadOrgStatList(orgCode, "" + pageIndex, "20");
                break;
        }
    }

    private void readArguments() {
        // The arguments must have been set by the creator. The type is read here before
        // initPresenter starts the first request.
        type = getArguments().getInt("type");
        orgCode = getArguments().getString("orgCode");
        initPresenter();
    }

    private void initView() {
        listView = rootView.findViewById(R.id.lv_rank);
    }

    @Override
    public void showActive(PartyOrgActive active) {
        // Page 1 replaces the list and later pages append to it, so after pages 1 and 2 of 20 rows
        // the list holds 40. A new adapter over the whole list is set after every page.
        loading = false;
        dismissLoading();
        if (active == null)
            active = new PartyOrgActive();
        if (pageIndex == 1) {
            activeList.clear();
        }
        activeList.addAll(active.list);
        totalPages = active.totalpage;
        PartyActiveAdapter adapter = new PartyActiveAdapter(mActivity, activeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs a cadre check for the tapped row's orgid. The org detail opens only when
                // the code is 0 and the result array is non-empty; otherwise the tap does nothing.
                PartyApi.checkCadre(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), activeList.get(position).orgid, new NetCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                        try {
                            if (code == 0) {
                                com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("result");
                                if (array.size() > 0) {
                                    PartyNavigator.openOrgDetail(mActivity, activeList.get(position).orgcode);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void showOrgStatistics(PartyOrgStatistics statistics) {


        loading = false;
        dismissLoading();
        if (statistics == null)
            statistics = new PartyOrgStatistics();
        // Same paging rule as showActive: a null result counts as empty, page 1 replaces the list
        // and later pages append.
        if (pageIndex == 1) {
            orgStatList.clear();
        }
        orgStatList.addAll(statistics.list);
        totalPages = statistics.totalpage;
        PartyOrgStatAdapter adapter = new PartyOrgStatAdapter(mActivity, orgStatList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a web page built from the tapped row's org code and org name, with an
                // empty page title.
                AppRouter.openWebPage(StatUrls.buildOrgUrl(orgStatList.get(position).orgcode, orgStatList.get(position).orgname), "");
            }
        });


    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics statistics) {


    }

    @Override
    public void showColumns(List<ColumnBean> list) {

    }

    @Override
    public void initPresenter() {
        // Creates a new presenter on every call and starts loading at once. It runs from
        // readArguments on every resume.
        presenter = new PartyIndexPresenter(this);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(PartyIndexEvent event) {
        // For example, with totalPages 3 and pageIndex 1, an event shows the loading indicator and
        // requests page 2; at page 3 further events are ignored. Every registered instance
        // receives the event, so both pager pages advance together.
        if (loading)// 正在加载数据中，避免重复加载
            return;
        if (pageIndex < totalPages) {
            showLoadingWithDefaultMessage();
            pageIndex++;
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Retained so the lists, page index and presenter survive configuration changes along with
        // the view.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated again only when the host context has changed. Other calls reuse the same view
        // and detach it from its old parent.
        if (rootView == null || rootView.getContext() != getContext()) {
            rootView = View.inflate(this.getContext(), R.layout.frag_manager_index_party_rank, null);
            mActivity = getActivity();
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        //如果parent已经存在，需要先将rootView从父控件中移除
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
    public void onResume() {
        super.onResume();
        // Reset before readArguments so the reload requests page 1, and the show callback replaces
        // the list instead of appending to it.
        pageIndex = 1;
        readArguments();
    }
}
