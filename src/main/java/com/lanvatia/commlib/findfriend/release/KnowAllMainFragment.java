/*
 * Drives a post list whose area and category come from a two-tab drop-down, from optional fragment
 * arguments or from the user session. Every reload goes through refresh(), which only starts the
 * TwinklingRefreshLayout refresh; the onRefresh listener set in initView is what asks
 * KnowAllPresenter for page 1, and onLoadMore asks for the next page. The presenter answers
 * through setLabels, onRefreshResult and onLoadMoreResult. showResult then builds or rebinds the
 * adapter, switches the empty view, and settles the page counter and the isLoadingMore guard.
 * greenrobot events patch items in place for deletions, comment counts and likes.
 */
package com.lanvatia.commlib.findfriend.release;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.knowall.model.KnowAll;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;
import com.lanvatia.commlib.knowallmvp.contract.KnowAllContract;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.knowallmvp.presenter.KnowAllPresenter;
import com.lanvatia.commlib.release.grid.KnowAllAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LableView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Post list with an area tab and a category tab. Pull to refresh loads page 1, and load-more
 * appends the next page of PAGE_SIZE items. EventBus message 10019 is handled in
 * handleMessage.
 */
public class KnowAllMainFragment extends BaseFragment implements
        KnowAllContract.View, LableView.OnLableClickListener, Handler.Callback, DropDownSelectView.OnSecondSelectedListener {

    private final static String PAGE_SIZE = "20";//每页20个百事通动态

    protected View rootView;

    /**
     * Holds the default area ID only until initHeader sets the level-3 session code or the
     * location city code; area picks and setAreaAndRefresh change it later.
     */
    public String areaCode = UserSession.defaultAreaId;//区域code

    /**
     * Sent with every load; onSecondSelected and selectLabel change it, and each of them then
     * reloads.
     */
    public String categoryCode = "全部";//分类

    private KnowAllPresenter presenter;

    /**
     * The area picker for the first tab is shown under the drop-down; its select listener is set
     * again on each click of that tab.
     */
    AreaPickerDialog filterPopup;

    private TwinklingRefreshLayout refreshLayout;//刷新控件
    private ListView listView;//展示百事通的列表
    private View emptyLayout;//空列表时状态展示

    private DropDownSelectView dropDownView;//下拉筛选view

    private List<KnowAll> knowAllList = new ArrayList<>();//百事通数据
    private List<ResultBean> labelList = new ArrayList<>();//百事通标签数据

    private KnowAllAdapter adapter;

    /**
     * currentPage is the last requested page, starting at 1; totalPages comes from the last
     * refresh result, and load-more stops once they are equal.
     */
    private int currentPage = 1, totalPages;
    private HeaderView headerView;
    /**
     * Set while a load-more request is outstanding, so repeated load-more callbacks send only one
     * request; showResult clears it for mode 2.
     */
    private boolean isLoadingMore;

    private FloatingActionMenu fabMenu;

    /**
     * Per instance, set by newInstance and kept in the saved instance state.
     */
    private boolean isStandalone;

    /**
     * type is unused. isStandaold becomes isStandalone, which decides whether the back icon and
     * the v_status view are shown and whether header-left finishes the activity.
     */
    public static KnowAllMainFragment newInstance(int type, boolean isStandaold) {
        KnowAllMainFragment fragment = new KnowAllMainFragment();
        fragment.isStandalone = isStandaold;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field starts false, so the saved value wins, and the current field
        // is only the default when the key is missing. Example: newInstance(0, true) stays true
        // through onSaveInstanceState and back.
        if (savedInstanceState != null) {
            isStandalone = savedInstanceState.getBoolean("isStandalone", isStandalone);
        }
        //订阅事件处理
        EventBus.getDefault().register(this);
        com.lanvatia.nflib.event.EventBus.getInstance()
                .register(this, 10019);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isStandalone", isStandalone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        com.lanvatia.nflib.event.EventBus.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // "PutKnowAllActivity" only reloads: it splits into one part and is not numeric, so
        // neither branch below touches it.
        switch (event) {
            case "PutKnowAllActivity"://发布百事通
                refresh();
                break;
        }
        String[] eventSplit = event.split(",");
        // Example "42,7": the first item with id "42" is checked, "7" is stored under the current
        // user ID and requestCount becomes 2, then the loop stops.
        if (eventSplit != null && eventSplit.length == 2) {//用户点赞事件
            for (KnowAll knowAll : knowAllList) {
                if (TextUtils.equals(knowAll.id, eventSplit[0])) {
                    knowAll.checked = true;
                    knowAll.kPraiseMap.put(UserSession.getUserId(), eventSplit[1]);
                    knowAll.requestCount = 2;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (isNumeric(event)) {//用户取消点赞事件
            for (KnowAll knowAll : knowAllList) {
                if (TextUtils.equals(knowAll.id, event)) {
                    knowAll.checked = false;
                    knowAll.kPraiseMap.remove(UserSession.getUserId());
                    knowAll.requestCount = 3;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public static boolean isNumeric(String str) {
        // The sign is optional and the digit run may be empty, so "" and "-" match while "4a" does
        // not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 删除动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        // The null check is needed because the adapter only exists after the first non-empty
        // successful result.
        if (adapter != null) {
            adapter.removeDeleted();
        }
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    /**
     * 添加评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommentEvent(CommentEvent event) {
        adapter.updateCommentCount(event.commentCount);
        EventBusUtils.removeStickyEvent(CommentEvent.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so views, header, click handlers and presenter are set up once per
        // instance; later calls only detach it from its old parent and reload if the list is
        // empty.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_knowall_main_detail, null);
            initView();
            initListClick();
            initPresenter();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // On the first view creation the list is empty, so this call starts the initial load.
        refreshIfEmpty();
        return rootView;
    }

    private void refreshIfEmpty() {
        if (knowAllList == null || knowAllList.size() == 0) {
            refresh();
        }
    }

    private boolean isLoginAndAreaSet() {
        // False when logged out (login is opened) or when isAreaSelected rejects; true only when
        // both checks pass.
        boolean loginAndAreaSet = false;
        if (UserSession.isLoggedIn()) {
            if (isAreaSelected()) {
                loginAndAreaSet = true;
            }
        } else {
            AppRouter.toLogin();
        }
        return loginAndAreaSet;
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        //页面初始的状态，如果没有区域选择，使用备用区域
        areaCode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 3);
        String area = "本区县";
        // Without a level-3 code for the session area, both the first tab label and areaCode
        // switch to the location city, so the label and the query stay in step.
        if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(area)) {
            area = UserSession.locationCityName;
            areaCode = UserSession.locationCityCode;
        }
        headerView = rootView.findViewById(R.id.header);
        // Only an embedded (non-standalone) instance gets the back icon; onClick finishes the
        // activity for the same case.
        if (!isStandalone) {
            headerView.setLeftIcon(R.mipmap.title_back);
        }
        headerView.setTitle("百事通");
        headerView.setClickListener(this);
        dropDownView = rootView.findViewById(R.id.drop_view);
        dropDownView.setFirstTitle(area, 0);
        dropDownView.setSecondTitle("全部", 0);
        dropDownView.setOnClickListener(this);
        dropDownView.setSecondSelectedListener(this);
    }

    /**
     * 初始化点击事件
     */
    private void initListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click position outside knowAllList is caught and ignored apart from the
                // printed stack trace.
                try {
                    KnowAll data = knowAllList.get(position);
                    adapter.openDetail(data);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        initHeader();
        if (!isStandalone) {
            View vStatus = rootView.findViewById(R.id.v_status);
            vStatus.setVisibility(View.GONE);
        }
        filterPopup = new AreaPickerDialog(getActivity());
        filterPopup.setShowAll(false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.lv);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        // Load-more stays off until a successful result turns it on in showResult, and
        // showEmptyView turns it off again.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh and every refresh() call end here: the page is reset to 1 and
                // mode 1 with true asks for a full reload.
                resetPage();
                presenter.loadKnowAllList(categoryCode, areaCode, 1, currentPage, PAGE_SIZE, true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Equality check: with totalPages 3 after page 3 has loaded, the toast is shown
                // and the footer closed without a request.
                if (totalPages == currentPage) {
                    ToastUtils2.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The page is incremented only when a request is actually sent, and showResult
                // undoes it if that request fails.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    currentPage++;
                    presenter.loadKnowAllList(categoryCode, areaCode, 2, currentPage, PAGE_SIZE, false);
                }
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float lastSpringDistance) {
                super.onPullingDown(refreshLayout, lastSpringDistance);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float lastSpringDistance) {
                super.onPullDownReleasing(refreshLayout, lastSpringDistance);
            }
        });
        // Arguments carry labels from the host: they fill the second tab, preselect "selectBean"
        // and may hide the header or the filter bar. This block must come after refreshLayout is
        // assigned, because selectLabel calls refresh.
        if (getArguments() != null) {
            List<ResultBean> labels = getArguments().getParcelableArrayList("lables");
            setLabels(labels);
            ResultBean bean = getArguments().getParcelable("selectBean");
            selectLabel(bean);
            dropDownView.setSecondTitle(bean.name, 0);
            if (getArguments().getBoolean("hideHeader")) {
                headerView.setVisibility(View.GONE);
            }
            if (getArguments().getBoolean("hidelable")) {
                dropDownView.setVisibility(View.GONE);
                // With the filter bar hidden, the list's top margin is zeroed as well.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                if (params != null) {
                    params.topMargin = 0;
                }
            }
        }
        fabMenu = rootView.findViewById(R.id.menu);
        fabMenu.setIconAnimated(false);
        fabMenu.setClosedOnTouchOutside(false);
        // Every toggle, opening or closing, starts publishing for a logged-in user. With arguments
        // it uses the preselected category's name and code, otherwise the default "1" entry.
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()) {
                    if (getArguments() != null) {
                        ResultBean bean = getArguments().getParcelable("selectBean");
                        PhoneCaller.startPutWithType(getActivity(), bean.name, bean.code);
                    } else {
                        PhoneCaller.startPut(getActivity(), "1", false, "");
                    }
                } else {
                    AppRouter.toLogin();
                }
            }
        });
    }

    //刷新数据面板，用户可能会选择区域
    private void refreshIfSelectChanged() {
        //用全局标记判断区域是否改变
        if (PreferenceHelper.getInstance().getStringPref("isselect", "").equals("1")
                || TextUtils.equals(headerView.getTitle(), "")) {
            // Reloads when the preference flag is "1" or the header title is empty, and an empty
            // level-3 code falls back to the location city code.
            areaCode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 3);
            if (StringUtils.isEmpty(areaCode)) {
                areaCode = UserSession.locationCityCode;
            }
            refresh();
        }
    }

    @Override
    public void initPresenter() {
        presenter = new KnowAllPresenter(this);
        // Labels are fetched only when there are no arguments, because with arguments initView
        // already filled them from the bundle.
        if (getArguments() == null) {
            presenter.loadLabels();
        }
    }

    @Override
    public void refresh() {
        // Starting the layout's refresh sends both the loading header and the request through the
        // single onRefresh path in initView.
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // Only embedded instances close the activity; standalone ones show no back icon and
            // ignore this click.
            if (!isStandalone) {
                getActivity().finish();
            }
        } else if (id == R.id.ll_more) {
            presenter.loadLabels();
        } else if (id == R.id.txt_header_right) {//发布
            // Publishing requires login, a session area and a nickname; otherwise
            // isLoginAndAreaSet routes to login or to area selection.
            if (isLoginAndAreaSet()) {
                PhoneCaller.startPut(getActivity(), "1", false, "");
            }
        } else if (id == R.id.fl_third) {//筛选区域
            // A picker that still needs data is first reset with empty area parts before it is
            // shown.
            if (filterPopup.needsInit()) {
                filterPopup.resetArea("", "", "");
            }
            filterPopup.showAt(dropDownView);
            filterPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String area, String code) {
                    // The concatenation turns a null code into the string "null" instead of
                    // throwing.
                    areaCode = "" + code;
                    dropDownView.setFirstTitle(area, 0);
                    dropDownView.setTabState(2);
                    filterPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    public void setLabels(List<ResultBean> labels) {//获取百事通主页标签数据结果回调
        // The passed list replaces labelList outright, so selectLabel and selectLabelAt then work
        // on the list from the presenter or the bundle.
        labelList = labels;
        dropDownView.setSecondListDatas(labelList);
    }

    @Override
    public void onRefreshResult(List<KnowAll> values, int result, String msg,
                                int totalPages) {//获取百事通主页数据列表结果回调
        this.totalPages = totalPages;
        // The result becomes knowAllList by reference, so showResult must hand it to the adapter
        // with setList before notifying; a failed refresh replaces the list as well.
        knowAllList = values;
        showResult(result, msg, 1);
    }

    @Override
    public void onLoadMoreResult(List<KnowAll> more, int result, String msg) {//加载更多百事通主页数据列表结果回调
        // Appends into the list the adapter was last given, so notifying in showResult is enough
        // to show the new page.
        knowAllList.addAll(more);
        showResult(result, msg, 2);
    }


    /**
     * 根据请求结果状态设置相关界面展示
     */
    private void showResult(int result, String msg, int type) {
        int listSize = knowAllList.size();
        switch (result) {
            case 0://成功
                // Any success turns load-more and auto-load on; for an empty page, showEmptyView
                // right below turns load-more off again.
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setAutoLoadMore(true);
                if (listSize == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                    // The adapter is created on the first non-empty success. showEmptyView
                    // detaches it, so later successes reattach it before calling setList.
                    if (adapter == null) {
                        adapter = new KnowAllAdapter(getActivity(), knowAllList, R.layout.know2_all_type2);
                        listView.setAdapter(adapter);
                    } else {
                        if (listView.getAdapter() == null) {
                            listView.setAdapter(adapter);
                        }
                        adapter.setList(knowAllList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // A result of -1 shows the empty view only when nothing is listed; other non-zero
            // codes leave the list views unchanged.
            case -1:
                if (listSize == 0) {
                    showEmptyView();
                }
                break;
        }
        if (type == 1) {
            listView.smoothScrollToPosition(0);
            refreshLayout.finishRefreshing();
        } else {
            // Mode 2 always releases the footer and the isLoadingMore guard; on failure the page
            // steps back so the same page is retried, and the message is shown.
            refreshLayout.finishLoadmore();
            isLoadingMore = false;
            if (result != 0) {
                currentPage--;
                ToastUtils2.show(msg);
            }
        }
    }

    /**
     * 显示空列表
     */
    @Override
    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadmore(false);
        // Detaching the adapter removes old rows from the list; showResult reattaches it on the
        // next non-empty success.
        listView.setAdapter(null);
    }

    /**
     * 显示正常列表
     */
    @Override
    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    public boolean isAreaSelected() {
        String areaID = UserSession.getAreaId();
        String nickname = UserSession.getNickname();
        if (areaID == null || areaID.equals("")) {
            AppRouter.openPage(getActivity(), "SelectArea", "选择地区");
            return false;
        }
        if (nickname == null || nickname.equals("")) {
            AppRouter.toLogin();
            return false;
        }
        return true;
    }


    /**
     * 重置页码
     */
    public void resetPage() {
        currentPage = 1;
    }

    /**
     * 切换区域并刷新百事通数据
     */
    public void setAreaAndRefresh(String areaCode) {
        // Only the query area changes here; the first tab label keeps its old text.
        this.areaCode = areaCode;
        refresh();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10019:
                refreshIfSelectChanged();
                return true;
        }
        return false;
    }

    @Override
    public void onSecondSelected(String categoryCode) {
        // Takes the category chosen in the second tab and reloads from page 1 through the refresh
        // layout.
        this.categoryCode = categoryCode;
        refreshLayout.startRefresh();
    }

    public void selectLabel(ResultBean bean) {
        // Only the first selected label is cleared before bean is marked. bean need not belong to
        // labelList: with arguments it is parcelled separately from the bundled labels.
        for (ResultBean bean1 : labelList) {
            if (bean1.isSelect) {
                bean1.isSelect = false;
                break;
            }
        }
        bean.isSelect = true;
        categoryCode = bean.code;
        refresh();
    }

    private void selectLabelAt(int position) {
        // position must be below labelList.size(); only a null or empty list is skipped.
        if (labelList != null && labelList.size() > 0) {
            ResultBean bean = labelList.get(position);
            selectLabel(bean);
        }
    }

    @Override
    public void onLableClick(int pos, boolean isFold, int position) {
        // Only the third argument is used as the label index; pos and isFold are not read.
        selectLabelAt(position);
    }
}
