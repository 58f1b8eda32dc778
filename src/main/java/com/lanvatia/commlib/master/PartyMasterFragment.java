/*
 * A site-manager dashboard fragment that inflates its layout once, keeps it across view
 * recreation, and fills it with the user's avatar, a grid of management shortcuts, three ranking
 * tabs and a horizontal list of operations. On each onCreateView, initView runs only for a fresh
 * layout and loadUserInfo always runs, which creates a new MasterPresenter and rebuilds the menu.
 * The presenter loads user data and today's statistics, and onResume asks it for the current
 * month's data. It reports back through showVisitCount, showColumns, showAssessment and
 * showTaskDetail, which write into views found in initView, so those views must exist before any
 * callback arrives.
 */
package com.lanvatia.commlib.master;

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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.common.view.fragment.RankListFragment;
import com.lanvatia.commlib.adapter.ConvenientAdapter;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.master.contract.MasterContract;
import com.lanvatia.commlib.master.presenter.MasterPresenter;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 站长管理页
 */
public class PartyMasterFragment extends BaseFragment implements MasterContract.MasterView, NestedScrollView.OnScrollChangeListener {
    /**
     * Inflated only on the first onCreateView and reused afterwards; every other view field is
     * looked up from it.
     */
    private View rootView;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filled once in initView; its order must match the three RankListFragment pages built in
     * initTabs.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ImageView headImage;
    private RecyclerView operationList;
    private MasterPresenter presenter;
    private TextView visitView;
    private TextView assessmentView;

    private NoScrollGridView partyGrid;
    /**
     * Set through setPageTitle, normally before the view exists; onViewCreated applies it to the
     * title and showColumns passes it to the adapter.
     */
    private String pageTitle;
    private TextView titleView;
    private NestedScrollView scrollView;
    /**
     * Refreshed from UserSession.getAreaId on every loadUserInfo; the menu actions and the
     * statistics request read it later.
     */
    private String regionCode;
    /**
     * The grid's click position indexes into this list, so it must hold exactly what the adapter
     * was built with.
     */
    private List<ItemBean> menuItems = new ArrayList<>();

    /**
     * 随 AppBar 的滚动改变头部透明度
     */
    private void initHeader(View root) {
        final LinearLayout head = root.findViewById(R.id.ll_head);
        AppBarLayout mAppBarLayout = root.findViewById(R.id.app_bar);
        // Measuring with zero specs asks for the head's natural height before layout, because
        // getHeight would still be 0 at this point.
        head.measure(0, 0);
        final float headHeight = head.getMeasuredHeight();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset) {
                // Example: with a head 200 px tall and an offset of -50, current is 50 and the
                // alpha becomes 1 - 50/200 = 0.75.
                float current = Math.abs(verticalOffset);
                // Past the head's height the alpha is left as it was last set.
                if (current > headHeight) {
                    return;
                }
                head.setAlpha(1 - (current / headHeight));
                // Any state other than IDLE overrides the proportional alpha: EXPANDED forces full
                // opacity and every other state forces it to 0.
                if (state != ExpandState.IDLE) {
                    if (state == ExpandState.EXPANDED) {
                        head.setAlpha(1);

                    } else {
                        head.setAlpha(0);
                    }
                    return;
                }

            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Read before the null check so regionCode is current even when the views are not yet
        // built.
        regionCode = UserSession.getAreaId();
        // A null titleView means initView has not run, so the avatar, presenter and menu are
        // skipped.
        if (titleView == null) {
            return;
        }
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadResource(R.mipmap.default_face_man, mActivity, headImage);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }

        // Runs on every onCreateView, so each recreation builds a fresh presenter and requests the
        // data again.
        initPresenter();
        initMenu();
    }

    /**
     * 初始化界面菜单
     */
    private void initMenu() {
        // Cleared first so that repeated calls do not stack duplicate entries.
        menuItems.clear();
        menuItems.add(new ItemBean("商家管理", "master_sjgl", R.mipmap.icon_czb));
        menuItems.add(new ItemBean("发布头条", "topnews_wzgl", R.mipmap.icon_put_topindex));
        menuItems.add(new ItemBean("用户管理", "master_yhgl", R.mipmap.icon_usermanage));
        menuItems.add(new ItemBean("百事通", "master_bst", R.mipmap.ic_bst));
        menuItems.add(new ItemBean("找工作", "master_zgz", R.mipmap.icon_zgz));
        menuItems.add(new ItemBean("找对象", "master_zdx", R.mipmap.icon_zdx));
        menuItems.add(new ItemBean("找工匠", "master_zgj", R.mipmap.icon_zgj));

        MenuItemAdapter menuAdapter = new MenuItemAdapter(mActivity, menuItems, 4);
        partyGrid.setAdapter(menuAdapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the item's code string; a code with no matching case does nothing.
                switch (menuItems.get(position).getCode()) {
                    case "master_yhgl":
                        // Reads the area id straight from the session, the same source regionCode
                        // was copied from.
                        AccountNavigator.openUserManage(mActivity, UserSession.getAreaId());
                        break;
                    case "master_sjgl":
                        AccountNavigator.openManage(mActivity, "life", "商家管理", regionCode, "");
                        break;
                    case "master_yzgl":
                        AccountNavigator.openManage(mActivity, "life_yizhan", "驿站管理", regionCode, "");
                        break;
                    case "topnews_wzgl":
                        // Builds the request for the homepage article list, with the user's
                        // nickname as author, the current region and the app's page type.
                        EContenBean bean = new EContenBean();
                        bean.channelalias = "homepage";
                        bean.author = UserSession.getNickname();
                        bean.region = regionCode;
                        bean.infoType = AppConfig.pageType;
                        bean.cmstype = "2";
                        NewsListOpener.open(mActivity, bean);
                        break;
                    case "master_bst":
                        AccountNavigator.openManage(mActivity, "friend", "百事通管理", regionCode, "cunli");
                        break;
                    case "master_zgz":
                        // These finder management screens get the region code cut by
                        // StringUtils.truncate(regionCode, 4), while 百事通 and 商家管理 get the full
                        // regionCode.
                        AccountNavigator.openManage(mActivity, "friend", "找工作管理", StringUtils.truncate(regionCode, 4), "zhaogongzuo");
                        break;
                    case "master_zdx":
                        AccountNavigator.openManage(mActivity, "friend", "找对象管理", StringUtils.truncate(regionCode, 4), "zhaoduixiang");
                        break;
                    case "master_zgj":
                        AccountNavigator.openManage(mActivity, "friend", "找工匠管理", StringUtils.truncate(regionCode, 4), "zhaogongjiang");
                        break;

                }
            }
        });
    }

    /**
     * 用户头部选择tab
     */
    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        // Each RankListFragment gets a "type" argument of 1, 2 or 3, in the same order as the
        // titles 访客, 注册 and 发布.
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        Fragment visitRankFrag = new RankListFragment();
        visitRankFrag.setArguments(bundle1);
        Fragment registRankFrag = new RankListFragment();
        registRankFrag.setArguments(bundle2);
        Fragment postRankFrag = new RankListFragment();
        postRankFrag.setArguments(bundle3);
        fragments.add(visitRankFrag);
        fragments.add(registRankFrag);
        fragments.add(postRankFrag);
        // A limit equal to the page count keeps all three rank pages alive instead of recreating
        // them on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Links tab selection and page swipes in both directions.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Intended to run once per inflated layout; a second call would append the three tab titles
     * again.
     */
    private void initView() {
        initHeader(rootView);
        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = rootView.findViewById(R.id.iv_head);
        partyGrid = rootView.findViewById(R.id.gv_party);
        visitView = rootView.findViewById(R.id.tv_uv);
        assessmentView = rootView.findViewById(R.id.tv_Assessment);
        titleView = rootView.findViewById(R.id.tv_title);
        tabLayout = rootView.findViewById(R.id.tab_rank);
        viewPager = rootView.findViewById(R.id.vp_tab);
        // The fragment itself handles clicks; onClick tells this view and the back button apart by
        // id.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);
        operationList = rootView.findViewById(R.id.rv_opration);
        // Default title, which onViewCreated replaces when pageTitle is set.
        titleView.setText(UserSession.getAddress() + "站长");
        LinearLayoutManager layout = new LinearLayoutManager(mActivity);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(layout);
        tabTitles.add("访客");
        tabTitles.add("注册");
        tabTitles.add("发布");
        // Clears existing tabs so the tab strip holds exactly the entries of tabTitles.
        tabLayout.removeAllTabs();
        for (String s : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        initTabs();
        rootView.findViewById(R.id.back_img).setOnClickListener(this);
    }


    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    @Override
    public void showVisitCount(String count) {
        visitView.setText("今日访客:" + count);
    }

    @Override
    public void showColumns(List<ColumnBean> columns) {
        // A null list leaves the current adapter and its items unchanged.
        if (columns == null) {
            return;
        }
        List<ConvenientOpration> newColumns = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            // Backgrounds alternate by index: three columns come out orange, blue, orange.
            if (i % 2 == 0) {
                newColumns.add(new ConvenientOpration(columns.get(i).getTitle(), columns.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                newColumns.add(new ConvenientOpration(columns.get(i).getTitle(), columns.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        ConvenientAdapter conventnientAdapter = new ConvenientAdapter(mActivity, newColumns);
        conventnientAdapter.setTitle(pageTitle);
        operationList.setAdapter(conventnientAdapter);
    }

    @Override
    public void initPresenter() {
        presenter = new MasterPresenter(this);
        presenter.start();
        presenter.loadUserData(UserSession.getUserId());
        // The same formatted date is used as both start and end, so the statistics request covers
        // only today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String time = DateUtils.formatDate(calendar.getTimeInMillis());
        presenter.loadStatistics(regionCode, time, time, "1");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            // Opens the task web page for the session's current area.
            AppRouter.openWeb(ApiUrls.taskUrl(UserSession.getAreaId()), "");
        } else if (v.getId() == R.id.back_img) {
            getActivity().finish();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; later calls reuse the same view tree and its state.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_web_master, null);
            mActivity = getActivity();
            initView();
        }
        // A view can have only one parent, so it is detached from the previous container before
        // being returned; otherwise the framework would fail when attaching it again.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        // Runs on every creation, after initView, so loadUserInfo's null check on titleView
        // passes.
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));// 获取当前年份
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = "3", with no leading zero.
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The presenter exists only after loadUserInfo has found the views, so the monthly request
        // is skipped until then.
        if (presenter != null) {
            presenter.loadMonthData(UserSession.getAreaId(), year, month);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a caller-supplied title over the default one set in initView.
        if (!StringUtils.isEmpty(pageTitle) && titleView != null) {
            titleView.setText(pageTitle);
        }

    }

    @Override
    public void showAssessment(String balance) {
        assessmentView.setText("站点估值:" + balance + "元");
    }

    @Override
    public void showTaskDetail(int willDoSum, JSONObject root) {
        // Only a willDoSum of 0 updates the task panel; any other value leaves it as it was.
        if (willDoSum == 0) {
            try {
                View view = rootView.findViewById(R.id.ll_task_detail);
                TextView text = rootView.findViewById(R.id.tv_task_finish_memo);
                TextView tv_task_ruleDescription = rootView.findViewById(R.id.tv_task_ruleDescription);
                TextView tv_task_actionName = rootView.findViewById(R.id.tv_task_actionName);
                TextView tv_content = rootView.findViewById(R.id.tv_content);
                TextView txt_finish = rootView.findViewById(R.id.txt_finish);

                String total = root.getString("total");
                // A missing or empty "total" is shown as zero tasks.
                if (StringUtils.isEmpty(total)) {
                    tv_content.setText("全部0项任务");
                } else {
                    tv_content.setText("全部" + total + "项任务");
                }
                JSONArray array = root.getJSONArray("unFinishList");

                // When unfinished tasks exist, the first one's name and description are shown and
                // the completion memo is hidden; otherwise the memo is shown and the detail row is
                // hidden.
                if (array != null && array.size() > 0) {
                    view.setVisibility(View.VISIBLE);

                    JSONObject object = (JSONObject) array.get(0);
                    String name = object.getString("name");
                    String description = object.getString("description");
                    tv_task_actionName.setText(name);
                    tv_task_ruleDescription.setText(description);

                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }


            } catch (Exception e) {

            }

        }
    }


}
