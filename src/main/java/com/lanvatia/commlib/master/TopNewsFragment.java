/*
 * Shows a headline-account dashboard: a header that fades as the app bar collapses, the user's
 * avatar, activity score and fan count, a shortcut grid, a row of column links, the first
 * unfinished task, and three ranked tabs of article statistics. onCreateView inflates the layout
 * once but calls loadData on every call. loadData builds a new TopNewsPresenter, fires the score
 * and fan requests, asks the presenter for data and fills the grid. The presenter answers through
 * the TopNewsView callbacks. onChannelsLoaded must come before statistics are requested, since it
 * fills channelCodes, which onStatisticsLoaded filters by and which each tab receives.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.view.fragment.ArticleListFragment;
import com.lanvatia.commlib.adapter.ConvenientAdapter;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.topnews.contract.TopNewsContract;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.topnews.presenter.TopNewsPresenter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class TopNewsFragment extends BaseFragment implements TopNewsContract.TopNewsView, NestedScrollView.OnScrollChangeListener {
    private String userId;
    /**
     * Grid entries rebuilt by initPartyGrid; the click handler looks items up by position in this
     * same list, so it must stay identical to what the adapter was given.
     */
    private List<ItemBean> partyItems = new ArrayList<>();
    private String areaCode;//子当前地区code
    private List<String> tabTitles = new ArrayList<>();
    private ImageView headImage, backgroundImage;
    private TextView titleView, loadingView, fansView, activityIndexView;/*活跃指数*/
    private NoScrollGridView partyGrid;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TopNewsPresenter presenter;
    /**
     * Accumulates statistics rows that pass the channel filter; initPresenter replaces it with an
     * empty bean on each load, so rows from an earlier load are not kept.
     */
    private ModuleStatisticsBean statistics = new ModuleStatisticsBean();
    private RecyclerView opsRecycler;
    private View rootView;
    private String title, defaultChannel = "0";
    /**
     * Channel codes from onChannelsLoaded; used both to filter statistics rows by their type and
     * as the "channels" argument of every tab fragment.
     */
    private ArrayList<String> channelCodes = new ArrayList<>();
    private NestedScrollView scrollView;

    @Override
    public void onTaskLoaded(int taskFlag, JSONObject data) {
        // Only flag 0 is handled; any other flag is ignored.
        if (taskFlag == 0) {
            try {
                View taskLayout = rootView.findViewById(R.id.ll_task_detail);
                TextView taskFinishView = rootView.findViewById(R.id.tv_task_finish_memo);
                TextView taskRule = rootView.findViewById(R.id.tv_task_ruleDescription);
                TextView taskTitle = rootView.findViewById(R.id.tv_task_actionName);
                TextView contentView = rootView.findViewById(R.id.tv_content);
                TextView finishView = rootView.findViewById(R.id.txt_finish);
                // Any exception in this block, such as a null data object or a missing view, is
                // swallowed, leaving the task views as they were.
                String total = data.getString("total");
                contentView.setText("全部" + total + "项任务");
                JSONArray unFinishList = data.getJSONArray("unFinishList");
                // Only the first unfinished task is shown; when the list is absent or empty, the
                // finished memo replaces the task layout.
                if (unFinishList != null && unFinishList.size() > 0) {
                    taskLayout.setVisibility(View.VISIBLE);
                    JSONObject taskObject = (JSONObject) unFinishList.get(0);
                    String title = taskObject.getString("name");
                    String description = taskObject.getString("description");
                    taskTitle.setText(title);
                    taskRule.setText(description);
                    taskFinishView.setVisibility(View.GONE);
                } else {
                    taskFinishView.setVisibility(View.VISIBLE);
                    taskLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

    }

    private void bindHeaderAlpha(View root) {
        LinearLayout headerView = root.findViewById(R.id.ll_head);
        AppBarLayout appBarLayout = root.findViewById(R.id.app_bar);

        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height even
        // before layout; that height is the offset range over which it fades.
        headerView.measure(0, 0);
        final float appBarHeight = headerView.getMeasuredHeight();

        // 让Header根据appBarLayout的偏移量进行渐变
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int offset) {
                // Alpha falls linearly with the offset: with a header 200 px tall and an offset of
                // -50, alpha is 1 - 50/200 = 0.75; offsets beyond the header height leave the last
                // alpha in place.
                if (Math.abs(offset) <= appBarHeight) {
                    headerView.setAlpha(1 - Math.abs(offset) / appBarHeight);
                    // Once a settled state is reported, the linear value is overridden: fully
                    // opaque when expanded, fully transparent for any other non-idle state.
                    if (state != ExpandState.IDLE) {
                        if (state == ExpandState.EXPANDED) {
                            headerView.setAlpha(1);
                        } else {
                            headerView.setAlpha(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Runs on every onCreateView; it stops before touching views if initView has not bound
        // them yet.
        userId = UserSession.getUserId();
        areaCode = PreferenceHelper.getInstance().getStringPref("topnews_area_code", "");
        if (titleView == null) {
            return;
        }
        // Falls back to the bundled default avatar when the session has no head image.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadResource(R.mipmap.default_face_man, mActivity, headImage);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }
        // initPresenter must run before requestTopNews, because it creates the presenter that the
        // request uses.
        initPresenter();
        requestTopNews();
        initPartyGrid();

    }

    private void initPartyGrid() {
        partyItems.clear();
        partyItems.add(new ItemBean("文章管理", "topnews_wzgl", R.mipmap.icon_wzgl));
        partyItems.add(new ItemBean("头条号论坛", "topnews_tthlt", R.mipmap.icon_tthlt));
        partyItems.add(new ItemBean("粉丝管理", "topnews_fsgl", R.mipmap.icon_fsgl));
        MenuItemAdapter adapter = new MenuItemAdapter(mActivity, partyItems, 4);
        partyGrid.setAdapter(adapter);
        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is by the item's code rather than its position, so reordering
                // partyItems does not change what each entry opens.
                String code = partyItems.get(position).getCode();
                switch (code) {
                    case "topnews_wzgl":

                        // With arguments carrying a "content" bean, the article-management web
                        // page opens for the saved city code (or the session default), that bean's
                        // channel alias and author. With arguments but no bean, nothing opens.
                        // With no arguments, the news list opener is used instead.
                        Bundle temp = getArguments();
                        if (temp != null) {
                            EContenBean contenBean = temp.getParcelable("content");
                            if (contenBean != null) {
                                AppRouter.openWebPage(ApiUrls.getArticleManageUrl(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), contenBean.channelalias, contenBean.author), "");
                            }
                        } else {
                            NewsListOpener.open(mActivity, "2", "");
                        }
                        break;
                    case "topnews_tthlt":
                        ModuleRouter.openModule(mActivity, "toutiaohao");
                        break;
                    case "topnews_fsgl":
                        AppRouter.openPage(1,"","");
                        break;
                    case "topnews_setting":
                        break;
                }

            }
        });
    }

    private void requestTopNews() {
        presenter.loadTopNews();
    }

    /**
     * tab
     *
     * @param statistics
     */
    private void setupTabs(ModuleStatisticsBean statistics) {
        //排序
        Collections.sort(statistics.commentlist, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                // The three comparators are identical and order rows by count, descending: for
                // counts 3 and 7, compare returns 7 - 3 = 4, so the row with 7 sorts first.
                if (o instanceof ModuleStatisticsBean.Statistics && t1 instanceof ModuleStatisticsBean.Statistics) {
                    ModuleStatisticsBean.Statistics s = (ModuleStatisticsBean.Statistics) o;
                    ModuleStatisticsBean.Statistics e = (ModuleStatisticsBean.Statistics) t1;
                    return e.count - s.count;
                } else {
                    throw new ClassCastException("Statistics");
                }
            }
        });
        Collections.sort(statistics.praiselist, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                if (o instanceof ModuleStatisticsBean.Statistics && t1 instanceof ModuleStatisticsBean.Statistics) {
                    ModuleStatisticsBean.Statistics s = (ModuleStatisticsBean.Statistics) o;
                    ModuleStatisticsBean.Statistics e = (ModuleStatisticsBean.Statistics) t1;
                    return e.count - s.count;
                } else {
                    throw new ClassCastException("Statistics");
                }
            }
        });
        Collections.sort(statistics.publishlist, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                if (o instanceof ModuleStatisticsBean.Statistics && t1 instanceof ModuleStatisticsBean.Statistics) {
                    ModuleStatisticsBean.Statistics s = (ModuleStatisticsBean.Statistics) o;
                    ModuleStatisticsBean.Statistics e = (ModuleStatisticsBean.Statistics) t1;
                    return e.count - s.count;
                } else {
                    throw new ClassCastException("Statistics");
                }
            }
        });
        // The loading text stays until the first statistics load reaches this method.
        loadingView.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();

        // The type values 1, 2 and 3 pair the publish, comment and praise lists with the tab
        // titles added in initView in that same order.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putStringArrayList("channels", channelCodes);
        bundle1.putParcelableArrayList("bean", statistics.publishlist);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putStringArrayList("channels", channelCodes);
        bundle2.putParcelableArrayList("bean", statistics.commentlist);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        bundle3.putStringArrayList("channels", channelCodes);
        bundle3.putParcelableArrayList("bean", statistics.praiselist);

        Fragment fragment1 = new ArticleListFragment();
        fragment1.setArguments(bundle1);
        Fragment fragment2 = new ArticleListFragment();
        fragment2.setArguments(bundle2);
        Fragment fragment3 = new ArticleListFragment();
        fragment3.setArguments(bundle3);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // A limit equal to the page count keeps all three list fragments alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Called only once per inflated root view from onCreateView, so tab titles are added a single
     * time even though loadData repeats.
     */
    private void initView() {
        bindHeaderAlpha(rootView);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = rootView.findViewById(R.id.iv_head);
        partyGrid = rootView.findViewById(R.id.gv_party);
        activityIndexView = rootView.findViewById(R.id.tv_activity_index);
        fansView = rootView.findViewById(R.id.tv_fans);
        titleView = rootView.findViewById(R.id.tv_title);
        tabLayout = rootView.findViewById(R.id.tab_rank);
        viewPager = rootView.findViewById(R.id.vp_tab);
        loadingView = rootView.findViewById(R.id.tv_loading);
        opsRecycler = rootView.findViewById(R.id.rv_opration);
        // Clicks on the task entry and on the back icon are routed to this fragment's onClick.
        rootView.findViewById(R.id.llayout_new_task).setOnClickListener(this);
        LinearLayoutManager m = new LinearLayoutManager(mActivity);
        m.setOrientation(RecyclerView.HORIZONTAL);
        opsRecycler.setLayoutManager(m);

        tabTitles.add("发布");
        tabTitles.add("评论");
        tabTitles.add("点赞");
        // Clears any tabs already in the layout before adding one per title; setupTabs later
        // rebinds the tabs to the pager.
        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        rootView.findViewById(R.id.back_img).setOnClickListener(this);
    }

    /**
     * Must be called before onViewCreated for the title to appear, since only onViewCreated
     * applies it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onChannelsLoaded(ZiDian ziDian) {
        // A null dictionary means no statistics request is made, so the tabs never appear.
        if (ziDian != null) {
            for (ResultBean bean : ziDian.result) {
                channelCodes.add(bean.code);
            }
            // Statistics are requested only after the channel codes are known, because
            // onStatisticsLoaded filters against them.
            presenter.loadStatistics(areaCode, "topline");//加载文章统计
        }
    }

    @Override
    public void onStatisticsLoaded(ModuleStatisticsBean bean) {
        // Keeps only rows whose type is one of the loaded channel codes and appends them to the
        // accumulated bean, then builds the tabs from it. For codes ["a", "b"] and comment rows of
        // types a, c and b, only the a and b rows are kept.
        if (bean != null) {
            if (this.statistics == null) {
                this.statistics = bean;
            } else {
                for (ModuleStatisticsBean.Statistics statistics : bean.commentlist) {
                    if (channelCodes.contains(statistics.type)) {
                        this.statistics.commentlist.add(statistics);
                    }
                }
                for (ModuleStatisticsBean.Statistics statistics : bean.praiselist) {
                    if (channelCodes.contains(statistics.type)) {
                        this.statistics.praiselist.add(statistics);
                    }
                }
                for (ModuleStatisticsBean.Statistics statistics : bean.publishlist) {
                    if (channelCodes.contains(statistics.type)) {
                        this.statistics.publishlist.add(statistics);
                    }
                }
                setupTabs(this.statistics);
            }
        }
    }

    @Override
    public void onColumnsLoaded(List<ColumnBean> beans) {
        if (beans == null) {
            return;
        }
        List<ConvenientOpration> opreations = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // Backgrounds alternate by index, so three columns get orange, blue, orange.
            if (i % 2 == 0) {
                opreations.add(new ConvenientOpration(beans.get(i).getTitle(), beans.get(i).getUrl(), R.drawable.corner20_orange_bg));
            } else {
                opreations.add(new ConvenientOpration(beans.get(i).getTitle(), beans.get(i).getUrl(), R.drawable.corner20_blue_bg));
            }
        }
        ConvenientAdapter adapter = new ConvenientAdapter(mActivity, opreations);
        // The adapter receives this fragment's arguments, the same bundle the party grid reads.
        adapter.setArguments(getArguments());
        opsRecycler.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        // Resets statistics so each load starts from an empty accumulator.
        statistics = new ModuleStatisticsBean();
        presenter = new TopNewsPresenter(this);
        presenter.setApiPath(ApiConstants.TOPNEWS_URL);
        // On success, shows the returned score, or 0 when the key is absent; on an error code, the
        // text is left unchanged.
        ResumeApi.getActivityScore(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject result, String msg, int id) {
                if (errorNo == 0) {
                    try {
                        if (result.containsKey("score")) {
                            String score = result.getString("score");
                            activityIndexView.setText("活跃指数：" + score);
                        } else {
                            activityIndexView.setText("活跃指数：0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The fan count is the "total" field of this response; an error code or an empty result
        // shows 0.
        NflibApi.getPagedList(UserSession.getUserId(), 1, 1, new NetCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject result, String msg, int id) {
                if (errorNo == 0 && !result.isEmpty()) {
                    String total = result.getString("total");
                    fansView.setText("粉丝：" + total);
                } else {
                    fansView.setText("粉丝：0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            // Opens the new-task web page for the session's area id.
            AppRouter.openWebPage(ApiUrls.getNewTaskUrl(UserSession.getAreaId()), "");
        } else if (v.getId() == R.id.back_img) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated and bound once, then reused whenever the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_top_news, null);
            mActivity = getActivity();
            initView();
        }
        // A View can have only one parent, so the cached root is detached from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Data is reloaded each time the view is created, including the first time.
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a title set through setTitle; titleView is already bound because onCreateView
        // runs first.
        if (!StringUtils.isEmpty(title)) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }
}
