/*
 * Shows a management home screen for the area saved under the convenient_area_code preference: a
 * header that fades as the app bar collapses, three ranking tabs, a horizontal list of columns, a
 * menu grid and activity counts. onCreateView builds the view once per host context; initView
 * binds the views and tabs, then loadUserInfo reads the saved area, creates a HomePresenter2 and
 * starts its loads. Results come back through the StatisticsContract.ServiceDataListener methods
 * (showModule, showColumns, showColumnDetail, showItems, showCunZhi), which write to views bound
 * in initView. onResume and each MechanismEvent post start further reloads, and the statistics
 * field collects module lists that showModule appends to and initPresenter clears.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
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
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.wubacountry.yicun.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.commlib.adapter.ConvenientAdapter;
import com.lanvatia.commlib.mvp.contract.StatisticsContract;
import com.lanvatia.commlib.presenter.HomePresenter2;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.net.urls.StatisticUrls;
import com.lanvatia.nflib.net.urls.ThemeUrls;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvenientWaiterFragment extends BaseFragment implements StatisticsContract.ServiceDataListener, NestedScrollView.OnScrollChangeListener {
    /**
     * Kept across onCreateView calls, and across configuration changes because the instance is
     * retained; it is rebuilt only when its context no longer matches the fragment's current
     * context.
     */
    private View rootView;

    private TextView loadingText;

    private TextView registerMemberText;
    private TextView activityIndexText;
    private TextView titleText;

    private HomeGridView partyGrid;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NestedScrollView scrollView;
    private RecyclerView operationList;
    private ImageView backgroundImage, headImage;
    private List<ItemBean> items = new ArrayList<>();

    /**
     * Both are read from preferences in loadUserInfo and passed to the presenter and to most menu
     * routes; an empty string is the default when nothing is saved.
     */
    private String areaCode;
    private String areaName;

    private HomePresenter2 presenter;
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Starts non-null, so showModule appends into these lists; initPresenter empties them before
     * each new round of loads.
     */
    private ModuleStatisticsBean statistics = new ModuleStatisticsBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A retained instance keeps rootView and the other fields across configuration changes,
        // which is why onCreateView checks the view's context before reusing it.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs again only when the host context has changed, and other calls return the same
        // view. initView must come before loadUserInfo, which returns early while titleText is
        // still unbound.
        if (rootView == null || rootView.getContext() != getContext()) {
            rootView = View.inflate(getContext(), R.layout.frag_convenient_waiter, null);
            // Registration happens on each rebuild and is undone only in onDestroy, so events keep
            // arriving while the view is detached.
            EventBusUtils.register(this);
            mActivity = getActivity();
            initView();
            loadUserInfo();
        }
        // A view that still has a parent cannot be added to another container, so the cached view
        // is detached from its old parent before being returned.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) {
        // Only logged-in users reload; loadUserInfo re-reads the area, builds a new presenter and
        // fetches everything again.
        if (UserSession.isLoggedIn()) {
            loadUserInfo();
        }
    }

    private void setupHeaderFade(View root) {
        LinearLayout headerLayout = root.findViewById(R.id.ll_head);
        AppBarLayout appbar = root.findViewById(R.id.app_bar);
        // Passing 0 for both specs means UNSPECIFIED, so the header reports its natural height
        // before layout; that height is captured once and never re-measured.
        headerLayout.measure(0, 0);
        final float height = headerLayout.getMeasuredHeight();
        appbar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset) {
                float abs = Math.abs(verticalOffset);
                // Within the header's height the alpha falls linearly: with height 200 and offset
                // -50, alpha is 1 - 50/200 = 0.75. Past the header's height the alpha is left as
                // it was.
                if (abs <= height) {
                    headerLayout.setAlpha(1 - (abs / height));
                    // Outside IDLE the linear value is overridden: EXPANDED snaps to fully
                    // visible, and any other non-IDLE state snaps to hidden.
                    if (state != ExpandState.IDLE) {
                        if (state == ExpandState.EXPANDED) {
                            headerLayout.setAlpha(1);
                        } else {
                            headerLayout.setAlpha(0);
                        }
                    }
                }
            }
        });
    }


    private void loadUserInfo() {
        // Falls back to a bundled default face when the session has no head image URL.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadResource(R.mipmap.default_face_man, mActivity, headImage);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }
        areaCode = PreferenceHelper.getInstance().getStringPref("convenient_area_code", "");
        areaName = PreferenceHelper.getInstance().getStringPref("convenient_area_name", "");
        if (titleText == null) {
            return;
        }
        titleText.setText(areaName);
        // Every call that gets past the titleText check creates a new presenter and starts all of
        // its loads again.
        initPresenter();
        refreshPresenter();
    }

    private void refreshPresenter() {
        // Only the column list is requested here; initPresenter has already started the module,
        // statistics and CunZhi loads.
        presenter.loadColumns();
    }

    private void initTabs() {
        // The loading label is hidden as soon as the tabs are built, without waiting for any data.
        loadingText.setVisibility(View.GONE);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        Fragment fragment1 = new ConvenientTabFragment();
        Fragment fragment2 = new ConvenientTabFragment();
        Fragment fragment3 = new ConvenientTabFragment();
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        fragment3.setArguments(bundle3);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // A limit equal to the page count keeps all three tab fragments alive instead of
        // recreating them on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        PagerFragmentAdapter mAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager repopulates the tabs from the adapter, replacing the ones initView
        // added by hand.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    private void initView() {
        // Needs rootView already inflated, since it looks up the header and app bar inside it.
        setupHeaderFade(rootView);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);

        headImage = rootView.findViewById(R.id.iv_head);
        partyGrid = rootView.findViewById(R.id.gv_party);
        activityIndexText = rootView.findViewById(R.id.tv_activity_index);
        registerMemberText = rootView.findViewById(R.id.tv_register_member);
        titleText = rootView.findViewById(R.id.tv_title);
        tabLayout = rootView.findViewById(R.id.tab_rank);
        viewPager = rootView.findViewById(R.id.vp_tab);
        loadingText = rootView.findViewById(R.id.tv_loading);
        operationList = rootView.findViewById(R.id.rv_opration);
        // Clicks on this view, location_ll and back_img all go to this fragment's onClick.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);
        TextView back_img = rootView.findViewById(R.id.edit_tv);
        // setFlags replaces the paint's whole flag set, so the text keeps only the underline flag.
        back_img.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rootView.findViewById(R.id.location_ll).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(manager);

        // Refilled here on every initView, so titles never duplicate. The list must be filled
        // before initTabs hands it to the adapter.
        tabTitles.clear();
        tabTitles.add("发布");
        tabTitles.add("评论");
        tabTitles.add("点赞");
        // Existing tabs are removed first so a second initView does not leave duplicate tab views.
        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        initTabs();
        rootView.findViewById(R.id.back_img).setOnClickListener(this);
    }

    @Override
    public void showModule(ModuleStatisticsBean bean) {
        // A null result is ignored and leaves the collected lists unchanged.
        if (bean == null) {
            return;
        }
        if (statistics == null) {
            statistics = bean;
        } else {
            // The three lists are appended to, not replaced, so results from the cms and friend
            // loads add up; the incoming bean itself, not the merged one, is then posted on the
            // event bus.
            statistics.commentlist.addAll(bean.commentlist);
            statistics.praiselist.addAll(bean.praiselist);
            statistics.publishlist.addAll(bean.publishlist);
            EventBusUtils.post(bean);
        }
    }

    @Override
    public void showColumns(List<ColumnBean> columns) {
        if (columns == null) {
            return;
        }
        List<ConvenientOpration> list = new ArrayList<>();
        // Backgrounds alternate by index: three columns get orange, blue, orange. A new adapter
        // replaces the old one on each call.
        for (int i = 0; i < columns.size(); i++) {
            if (i % 2 == 0) {
                list.add(new ConvenientOpration(columns.get(i).getTitle(), columns.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                list.add(new ConvenientOpration(columns.get(i).getTitle(), columns.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        ConvenientAdapter adapter = new ConvenientAdapter(mActivity, list);
        operationList.setAdapter(adapter);
    }

    @Override
    public void showColumnDetail(int position, com.alibaba.fastjson.JSONObject jsonObject) {
        // Only position 0 fills the task panel; any other position is ignored.
        if (position == 0) {
            // Any exception, such as one from a null jsonObject, is swallowed and leaves the views
            // in whatever state they had reached.
            try {
                View taskDetail = rootView.findViewById(R.id.ll_task_detail);
                TextView finishMemo = rootView.findViewById(R.id.tv_task_finish_memo);
                TextView ruleDescription = rootView.findViewById(R.id.tv_task_ruleDescription);
                TextView actionName = rootView.findViewById(R.id.tv_task_actionName);
                TextView tvContent = rootView.findViewById(R.id.tv_content);
                TextView txtFinish = rootView.findViewById(R.id.txt_finish);
                String total = jsonObject.getString("total");
                //设置任务详情文字
                if (StringUtils.isEmpty(total)) {
                    // An empty or missing total shows as zero; a total of "5" reads 全部5项任务.
                    tvContent.setText("全部0项任务");
                } else {
                    tvContent.setText("全部"+total+"项任务");
                }
                com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("unFinishList");
                // Only the first unfinished task is shown; with none, the panel is hidden and the
                // finish memo appears instead.
                if (null != array && array.size() > 0) {
                    taskDetail.setVisibility(View.VISIBLE);
                    com.alibaba.fastjson.JSONObject jsonObject1 = (com.alibaba.fastjson.JSONObject) array.get(0);
                    String name = jsonObject1.getString("name");
                    String description = jsonObject1.getString("description");
                    actionName.setText(name);
                    ruleDescription.setText(description);
                    finishMemo.setVisibility(View.GONE);
                }else {
                    finishMemo.setVisibility(View.VISIBLE);
                    taskDetail.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showItems(List<ItemBean> itemList) {
        // The grid gets a new adapter on each call, with 4 passed to MenuItemAdapter.
        MenuItemAdapter adapter = new MenuItemAdapter(mActivity, itemList, 4);
        partyGrid.setAdapter(adapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id1) {
                // The listener reads the list passed to this call, so clicks match the items the
                // current adapter shows; a code that matches no case does nothing.
                switch (itemList.get(position1).getCode()) {
                    case "dangwuguanli":
                        // The route depends on AppConfig.APP_SOURCE: the value "android" uses
                        // AppRouter, and anything else uses PartyNavigator with the activity.
                        if ("android".equals(AppConfig.APP_SOURCE)) {
                            AppRouter.openPartyAffairs();
                        } else {
                            PartyNavigator.openPartyAffairs(mActivity);
                        }
                        break;
                    case "juwuguanli":
                        AppRouter.openVillageAffairs(areaCode);
                        break;
                    case "yonghuguanli":
                        AccountNavigator.openUserManage(mActivity, areaCode);
                        break;
                    case "party_memeberauth":
                        if ("android".equals(AppConfig.APP_SOURCE)) {
                            // Reads the area code from preferences again instead of the areaCode
                            // field, so a change saved since loadUserInfo takes effect here.
                            AppRouter.openPartyMemberAuth(0, PreferenceHelper.getInstance().getStringPref("convenient_area_code", ""));
                        } else {
                            PartyNavigator.openMemberAuth(mActivity, 0);
                        }
                        break;
                    case "party_zhutihuodong":
                        // Prefers the manager party area code and falls back to the convenient
                        // area code; if both are empty, a toast is shown instead of the page.
                        String orgcode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
                        if (StringUtils.isEmpty(orgcode)) {
                            orgcode = PreferenceHelper.getInstance().getStringPref("convenient_area_code", "");
                        }
                        if (!StringUtils.isEmpty(orgcode)) {
                            AppRouter.openWebWithTitle(ThemeUrls.getThemePartyDayUrl(orgcode), "主题党日");
                        } else {
                            ToastUtils.showToast(R.string.party_manager_mechanis);
                        }
                        break;
                    case "shangjiaguanli":
                        AccountNavigator.openManage(mActivity, "life", "商家管理", areaCode, "");
                        break;
                    case "clockmain":
                        QuestionRouter.openClockMain();
                        break;
                    case "fabutoutiao":
                        EContenBean eContenBean = new EContenBean();
                        eContenBean.channelalias = "homepage";
                        eContenBean.author = UserSession.getNickname();
                        eContenBean.region = areaCode;
                        eContenBean.infoType = AppConfig.pageType;
                        eContenBean.cmstype = "2";
                        NewsListOpener.openEditor(mActivity, eContenBean);
                        break;
                    case "baishitong":
                        AccountNavigator.openManage(mActivity, "friend", "百事通管理", areaCode, "cunli");
                        break;
                    case "zhaogongzuo":
                        // The three friend-module managers receive StringUtils.truncate(areaCode,
                        // 4) rather than the full area code.
                        AccountNavigator.openManage(mActivity, "friend", "找工作管理", StringUtils.truncate(areaCode, 4), "zhaogongzuo");
                        break;
                    case "banshitongji":
                        AppRouter.openStatistics(StatisticUrls.getWorkStatisticsUrl(areaCode));
                        break;
                    case "zhaoduixiang":
                        AccountNavigator.openManage(mActivity, "friend", "找对象管理", StringUtils.truncate(areaCode, 4), "zhaoduixiang");
                        break;
                    case "zhaogongjiang":
                        AccountNavigator.openManage(mActivity, "friend", "找工匠管理", StringUtils.truncate(areaCode, 4), "zhaogongjiang");
                        break;
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        // The lists are cleared before the new loads so that showModule's appends start from empty
        // rather than stacking onto the previous round.
        if (statistics != null) {
            statistics.commentlist.clear();
            statistics.praiselist.clear();
            statistics.publishlist.clear();
        } else {
            statistics = new ModuleStatisticsBean();
        }
        // Replaces any earlier presenter; onResume and the click handlers use whichever instance
        // was created last.
        presenter = new HomePresenter2(this, getContext());
        presenter.openStatistic(areaCode);
        presenter.loadModule(areaCode, "cms");
        presenter.loadModule(areaCode, "friend");
        presenter.loadCunZhi("9", areaCode);
        // This request goes straight through NflibApi instead of the presenter, and its callback
        // writes the activity index text directly.
        NflibApi.getStatisticsDetail(areaCode, new NetTypedCallback<IndexStatistic>(true, 21600) {
            @Override
            public void onResult(int code, IndexStatistic data, String error, int id) {
                if (code == 0) {
                    try {
                        StringBuffer buffer = new StringBuffer();
                        // With activeCount and todayRank formatted as A and R, the text becomes
                        // 活跃指数：A followed by a yellow 全市排名：R; a null data object throws here and
                        // is caught below.
                        buffer.append("活跃指数：" + StringUtils.formatCount(data.activeCount) + "　");
                        buffer.append("<font color='yellow'>" + "全市排名：" + StringUtils.formatCount(data.todayRank) + "</font>");
                        // Html.fromHtml turns the font tag into a yellow span instead of showing
                        // the markup as text.
                        activityIndexText.setText(Html.fromHtml(buffer.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            AppRouter.openWebView(ApiUrls.getNewTaskUrl(UserSession.getAreaId()), "");
        } else if (v.getId() == R.id.location_ll) {
            presenter.openCategory("jichusheshi");
        }else if (v.getId() == R.id.back_img){
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = "3", with no zero padding.
        final String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // presenter is null until loadUserInfo has passed its titleText check, so an early resume
        // skips these loads; they use the session's area id, not areaCode.
        if (null != presenter) {
            presenter.loadItems(UserSession.getAreaId(), year, month);
            presenter.loadStatistics();
        }
    }

    @Override
    public void showCunZhi(CunZhiStatisticsBean cunZhiStatisticsBean) {
        registerMemberText.setText("入驻村民：" + cunZhiStatisticsBean.getRegistertotal());
    }

    /**
     * Registered in initView, but scrolling triggers no behavior.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
