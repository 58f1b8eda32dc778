/*
 * Builds the party management home screen: a header that fades with the app bar, a grid of feature
 * entries, a horizontal strip of columns, registration statistics, an activity list and a two-tab
 * ranking pager. onCreateView inflates the view once per host context and then runs a cadre check.
 * The check's callback stores hasCadres and calls refreshUi, which reads the managed org from
 * preferences, asks PartyIndexPresenter for data and rebuilds the grid and the pager. The
 * presenter answers through the PartyIndexView callbacks. A MechanismEvent on the EventBus repeats
 * the cadre check, and onResume reloads the statistics.
 */
package com.lanvatia.commlib.manager.party.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.adapter.ConvenientAdapter;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.contract.PartyIndexContract;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.manager.party.adapter.PartyActiveAdapter;
import com.lanvatia.commlib.manager.presenter.PartyIndexPresenter;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.core.url.PartyUrls;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.nflib.widget.AppBarOffsetListener.ExpandState;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：管理后台的首页
 */
public class ManagerPartyIndexFragment extends BaseFragment implements PartyIndexContract.PartyIndexView, NestedScrollView.OnScrollChangeListener {
    /**
     * Kept across onCreateView calls because the instance is retained. It is reused while its
     * context matches the fragment's current context.
     */
    private View rootView;
    private RecyclerView operationList;
    private ImageView bgImage;
    private NestedScrollView scrollView;
    private TextView newNumText;// 本月认证党员
    private TextView newPartyText;


    private TextView titleText;
    private ImageView headImage;
    /**
     * True when the last successful cadre check returned a non-empty result array. It hides the
     * operation strip and the 党务管理 grid entry. It starts false, so both show until a check says
     * otherwise.
     */
    private boolean hasCadres;

    private NoScrollListView activeListView;
    private HomeGridView partyGridView;
    /**
     * Backing list of the grid. The click listener reads items.get(i), so this list must keep the
     * same order as the data given to the adapter.
     */
    private List<ItemBean> items = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in initView and passed to PagerFragmentAdapter. Its order must match the page order
     * in initViewPager: the type 1 page first, then the type 2 page.
     */
    private List<String> tabTitles = new ArrayList<>();

    private TextView loadingText;
    private TextView cityText;
    private TextView registerPartyText;
    private TextView registerAllText;
    private View divider;
    private TextView operationText;
    private LinearLayout rankLayout;

    /**
     * These four values are read from preferences in refreshUi, so they stay null until refreshUi
     * first runs.
     */
    private String areaCode;
    private String areaName;
    private String partyName;
    private String orgCode;

    /**
     * Set from APP_SOURCE in onCreateView. It chooses between the 全州 and 全市 labels in initView and
     * showRegisterStatistics.
     */
    private boolean isXiangxi;

    private PartyIndexPresenter presenter;

    /**
     * Asks PartyApi whether the managed org (manager_party_id) in the saved city has cadres. Only
     * a response code of 0 leads to refreshUi; any other code leaves the screen as it is. If
     * reading the result array throws, refreshUi still runs, with hasCadres unchanged from its
     * previous value.
     */
    private void loadCadreCheck() {
        String partOrgId = PreferenceHelper.getInstance().getStringPref("manager_party_id", "");
        PartyApi.checkCadre(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), partOrgId, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                if (code == 0) {
                    try {
                        com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("result");
                        hasCadres = array.size() > 0;
                        refreshUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshUi();
                    }
                }
            }
        });
    }

    // 头部的透明度跟随
    private void initHeaderAlpha(View view) {
        final LinearLayout head = view.findViewById(R.id.ll_head);
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        // Passing 0 for both specs measures in UNSPECIFIED mode, so headHeight is the header's
        // natural height, taken once here. Later changes to the header's size do not update it.
        head.measure(0, 0);
        final float headHeight = head.getMeasuredHeight();

        appBar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset) {
                // Alpha falls linearly with the offset: with headHeight 200 and verticalOffset
                // -50, alpha is 1 - 50/200 = 0.75. Past headHeight the listener returns early and
                // keeps the last alpha. A fully expanded bar then forces 1 and a collapsed bar
                // forces 0, which overrides the linear value.
                float tempHeight = Math.abs(verticalOffset);
                if (tempHeight > headHeight)
                    return;
                head.setAlpha(1 - tempHeight / headHeight);
                if (state == ExpandState.IDLE) {
                    // 中间状，随着滚动头部透明度改变
                } else if (state == ExpandState.EXPANDED) {
                    head.setAlpha(1);
                } else {
                    head.setAlpha(0);
                }
            }
        });

    }

    /**
     * Rebuilds everything that depends on the stored managed org and on hasCadres. It runs on
     * every cadre-check response, so presenter requests, the grid and the pager pages are all
     * created again each time.
     */
    private void refreshUi() {
        areaCode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
        areaName = PreferenceHelper.getInstance().getStringPref("manager_party_area_name", "");
        orgCode = PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
        partyName = PreferenceHelper.getInstance().getStringPref("manager_party_name", "");
        titleText.setText(partyName);
        // initPresenter must come before loadOperationColumns: it calls presenter.loadColumns and
        // needs the presenter, which initPresenter creates even when orgCode is empty.
        initPresenter();
        // Users with cadres see no operation strip, and its columns are never requested for them.
        if (!hasCadres) {
            operationList.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            operationText.setVisibility(View.VISIBLE);
            loadOperationColumns();
        } else {
            operationList.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            operationText.setVisibility(View.GONE);
        }
        initGrid();
        initViewPager();
        // An empty head image URL falls back to the bundled default face.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadResource(R.mipmap.default_face_man, mActivity, headImage);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }
    }

    /**
     * Rebuilds the grid from scratch. Without cadres it has 5 entries, with 党务管理 first; with
     * cadres it has 4. Clearing the list first stops repeated refreshUi calls from duplicating
     * entries.
     */
    private void initGrid() {
        items.clear();
        if (!hasCadres)
            items.add(new ItemBean("党务管理", "dwgl", R.mipmap.icon_dwgl));
        items.add(new ItemBean("党务公开", "admindangwugongkai", R.drawable.ic_dwgk));

        items.add(new ItemBean("群动态", "qdt", R.drawable.ic_qdt));
        items.add(new ItemBean("提建议", "yjjy", R.drawable.ic_tjy));
        items.add(new ItemBean("组织架构", "party_org", R.mipmap.icon_party_org));
        MenuItemAdapter adapter = new MenuItemAdapter(mActivity, items, 4);
        partyGridView.setAdapter(adapter);
        partyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ItemBean itemBean = items.get(i);
                String code = itemBean.getCode();
                // Dispatches on the entry code, not on its position. A code with no matching case
                // does nothing.
                switch (code) {
                    case "mqgzs":
                        AppRouter.openWorkRoomList(false, itemBean.getName());
                        break;
                    case "dwgl":
                        // For these two APP_SOURCE values the home page opens through AppRouter.
                        // Every other source goes through PartyNavigator with the activity.
                        if ("android".equals(AppConfig.APP_SOURCE) || "android_klh".equals(AppConfig.APP_SOURCE)) {
                            AppRouter.openPartyManageHome();
                        } else {
                            PartyNavigator.openPartyManage(mActivity);
                        }
                        break;
                    case "admincunwugongkai"://村务公开
                        AppRouter.openVillagePage(ApiUrls.buildVillageNoticeUrl(areaCode), "村务公开");
                        break;
                    case "admindangwugongkai":
                        AppRouter.openWebPage(PartyUrls.buildPartyNoticeUrl(areaCode, areaName, itemBean.getName()), "党务公开");
                        break;
                    case "admincunminyishi":
                        ModuleRouter.openVillageCouncil(mActivity);
                        break;
                    case "bfrz":
                        AppRouter.openHelpVerify("", "", "");
                        break;
                    case "yjjy"://意见建议
                        PartyNavigator.openSuggestions(mActivity, areaCode);
                        break;
                    case "qdt":
                        AppRouter.openGroupNews(itemBean.getName(), areaCode);
                        break;
                    case "fpgs":
                        AppRouter.openPovertyNotice(UrlBuilder.buildPovertyUrl(areaCode));
                        break;
                    case "party_org":
                        // The URL is built from manager_party_id with a title query parameter
                        // appended. The page title argument is left empty.
                        AppRouter.openWebPage(PartyUrls.buildPartyOrgUrl(PreferenceHelper.getInstance().getStringPref("manager_party_id", "")) + "&title=组织架构", "");
                        break;
                }
            }
        });
    }

    private void loadOperationColumns() {
        presenter.loadColumns();
    }

    /**
     * Creates two new PartyRankFragment pages, type 1 and type 2, both scoped to the current
     * orgCode. Each call replaces the adapter, so the pages always use the orgCode that refreshUi
     * just read.
     */
    private void initViewPager() {
        loadingText.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("orgCode", orgCode);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("orgCode", orgCode);
        Fragment pagerFragment1 = new PartyRankFragment();
        pagerFragment1.setArguments(bundle);
        Fragment pagerFragment2 = new PartyRankFragment();
        pagerFragment2.setArguments(bundle2);
        fragments.add(pagerFragment1);
        fragments.add(pagerFragment2);
        // A limit equal to the page count (2) keeps both pages alive. Both therefore stay
        // registered for events and keep their loaded rows while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Runs once per inflated view and refills tabTitles. isXiangxi must already be
     * set, because the city label depends on it.
     */
    private void initView() {
        initHeaderAlpha(rootView);
        bgImage = rootView.findViewById(R.id.iv_background);
        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = rootView.findViewById(R.id.iv_head);
        activeListView = rootView.findViewById(R.id.lv_active);
        partyGridView = rootView.findViewById(R.id.gv_party);
        newNumText = rootView.findViewById(R.id.tv_new_num);
        newPartyText = rootView.findViewById(R.id.tv_new_party);
        registerAllText = rootView.findViewById(R.id.tv_register_all_num);
        registerPartyText = rootView.findViewById(R.id.tv_register_party_num);
        cityText = rootView.findViewById(R.id.tv_city);
        titleText = rootView.findViewById(R.id.tv_title);
        tabLayout = rootView.findViewById(R.id.tab_rank);
        rankLayout = rootView.findViewById(R.id.ll_cunzhishu_rank);
        rankLayout.setOnClickListener(this);
        viewPager = rootView.findViewById(R.id.vp_tab);
        loadingText = rootView.findViewById(R.id.tv_loading);
        operationList = rootView.findViewById(R.id.rv_opration);
        divider = rootView.findViewById(R.id.divider_opration);
        operationText = rootView.findViewById(R.id.tv_opration);
        LinearLayoutManager rvManager = new LinearLayoutManager(mActivity);
        rvManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(rvManager);
        // Cleared first because initView runs again whenever the view is re-inflated for a new
        // context. Without this, the list would gain duplicate titles.
        tabTitles.clear();
        tabTitles.add("党员认证比例");
        tabTitles.add("活跃指数");
        // Removing the existing tabs first keeps re-inflation from stacking duplicate tabs. The
        // tabs are set up again from the adapter in initViewPager.
        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        if (isXiangxi) {
            cityText.setText("全州");
        } else {
            cityText.setText("全市");
        }
        rootView.findViewById(R.id.back_img).setOnClickListener(this);
    }

    @Override
    public void showActive(PartyOrgActive active) {
        if (active == null)
            active = new PartyOrgActive();
        PartyActiveAdapter adapter = new PartyActiveAdapter(mActivity, active.list);
        adapter.setCompactMode(true);
        adapter.setShowRank(true);
        activeListView.setAdapter(adapter);
        activeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The city code is the first three characters of orgCode followed by twelve zeros.
                // For example, an orgCode starting "430" gives "430000000000000". This needs an
                // orgCode of at least three characters.
                String cityCode = orgCode.substring(0, 3) + "000000000000";
                PartyNavigator.openRank(mActivity, cityCode);
            }
        });
    }

    @Override
    public void showOrgStatistics(PartyOrgStatistics statistics) {

    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics statistics) {
        // The month counts fill the two numbers at the top. The overall totals go into labelled
        // lines whose region word follows isXiangxi, the same way as in initView.
        newNumText.setText(StringUtils.formatCount(statistics.monthRegionTotal));
        newPartyText.setText(StringUtils.formatCount(statistics.monthOrgTotal));
        String regionName = "全市";
        if (isXiangxi) {
            regionName = "全州";
        }
        registerAllText.setText(regionName + "认证党员总数：" + StringUtils.formatCount(statistics.regionTotal));
        registerPartyText.setText("本党组织认证党员数：" + StringUtils.formatCount(statistics.orgTotal));
    }

    @Override
    public void showColumns(List<ColumnBean> list) {
        // 显示便民功能
        if (list == null)
            return;
        // Backgrounds alternate by index: even positions get orange and odd positions blue, so
        // items 0, 1 and 2 are orange, blue and orange. A null list keeps the current adapter; an
        // empty list sets an empty one.
        List<ConvenientOpration> opList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                opList.add(new ConvenientOpration(list.get(i).getTitle(), list.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                opList.add(new ConvenientOpration(list.get(i).getTitle(), list.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        ConvenientAdapter adapter = new ConvenientAdapter(mActivity, opList);
        operationList.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        if (presenter == null) {
            presenter = new PartyIndexPresenter(this);
        }
        if (StringUtils.isEmpty(orgCode))
            return;
        presenter.loadOrgInfo(orgCode);
        String cityCode = orgCode.substring(0, 3) + "000000000000";
        presenter.loadStatistics(cityCode, "1", "3");
    }

    @Override
    public void onClick(View view) {
        String cityCode;
        int id = view.getId();
        // The rank page needs a city code derived from orgCode, so a tap is ignored until orgCode
        // has been loaded.
        if (id == R.id.ll_cunzhishu_rank) {// 村支书排行
            if (StringUtils.isEmpty(orgCode))
                return;
            cityCode = orgCode.substring(0, 3) + "000000000000";
            PartyNavigator.openRank(mActivity, cityCode);
        } else if (id == R.id.back_img) {
            // Back finishes the host activity instead of popping this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the instance and its loaded state survive configuration
        // changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so a
        // MechanismEvent still arrives while the view is detached.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and a cadre check are created again only when the host context has changed.
        // Other calls return the same rootView.
        if (rootView == null || rootView.getContext() != getContext()) {
            rootView = View.inflate(this.getContext(), R.layout.frag_manager_index_party, null);
            mActivity = getActivity();
            isXiangxi = AppConfig.APP_SOURCE.equals("android_xiangxi");
            initView();
            // The cadre check runs only when a fresh view is created. Its response calls
            // refreshUi, which depends on the views that initView has just looked up.
            loadCadreCheck();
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
        // Refreshes the avatar in case it changed on another screen. It then calls initPresenter,
        // so the org info and statistics for the current orgCode are reloaded on every resume.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            if (headImage != null)
                headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }
        initPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) {
        // 接收到了刷新指令，重新检查是否有驻村干部
        loadCadreCheck();

    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
    }


}
